package com.taltalor.app.ui;

import androidx.fragment.app.Fragment;

// Base of every fragment of the app
public class BaseFragment extends Fragment {
}
