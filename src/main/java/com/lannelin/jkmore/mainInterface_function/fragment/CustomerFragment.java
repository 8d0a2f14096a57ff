package com.lannelin.jkmore.mainInterface_function.fragment;

/**
 * The Customer tab under its older name; the tab itself is ContactsListFragmentNew.
 */
public class CustomerFragment extends ContactsListFragmentNew {
}
