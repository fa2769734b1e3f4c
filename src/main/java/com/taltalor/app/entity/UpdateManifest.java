/*
 * Holds an update's version, URL, SHA-256 text and notes of any JSON shape.
 */
package com.taltalor.app.entity;

import com.google.gson.JsonElement;

public class UpdateManifest {
    public String version;
    public String url;
    public String sha256;
    public JsonElement notes;
}
