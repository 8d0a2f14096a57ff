package com.lannelin.jkmore.mainInterface_function.fragment;

import com.lannelin.jkmore.hx.ui.EaseConversationListFragment;

/**
 * The Messages tab under its older name; the tab itself is EaseConversationListFragment.
 */
public class MessageFragment extends EaseConversationListFragment {
}
