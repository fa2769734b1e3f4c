#!/usr/bin/env bash
# Build steps that Maven has no plugin for, run by pom.xml in generate-sources:
# the AARs' classes go into target/classes, Debian's aapt makes the resource table and every R
# class from the app's and the AARs' res/, BuildConfig is written, and the stand-in server of
# stubs/ gets its certificate, trust store and hosts file.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r/com/taltalor/app" "$T/aar-res" "$T/standin"

res_args=()
packages=()
for file in "$T"/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar="$T/aars/$name"
  rm -rf "$aar" && unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$T/classes"
  [ -d "$aar/res" ] || continue
  [ -n "$(ls -A "$aar/res")" ] || continue
  rm -rf "$T/aar-res/$name"
  cp -r "$aar/res" "$T/aar-res/$name"
  # aapt v1 rejects <id name="x"/> and android: attributes redeclared with a format.
  find "$T/aar-res/$name" -name '*.xml' -path '*values*' -exec sed -i -E \
    -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"\s*/>#<attr name="\1"/>#g' {} +
  res_args+=(-S "$T/aar-res/$name")
  packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done

rm -rf "$T/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  --extra-packages "$extra" -I "$FRAMEWORK" -A src/main/assets \
  -F "$T/app.apk" -J "$T/generated-sources/r"

cat > "$T/generated-sources/r/com/taltalor/app/BuildConfig.java" <<'JAVA'
package com.taltalor.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
JAVA

# The stand-in HTTPS server (stubs/) answers for the app's fixed hosts on this machine.
HOSTS="updates.example prices.example portal.example polygon-rpc.com"
echo "127.0.0.1 $HOSTS" > "$T/standin/hosts"
if [ ! -f "$T/standin/server.p12" ]; then
  san=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext "SAN=${san%,}" -keystore "$T/standin/server.p12" -storetype PKCS12 -storepass standin -keypass standin
  keytool -exportcert -alias standin -keystore "$T/standin/server.p12" -storepass standin -file "$T/standin/server.cer"
  keytool -importcert -noprompt -alias standin -file "$T/standin/server.cer" \
    -keystore "$T/standin/trust.p12" -storetype PKCS12 -storepass standin
fi
