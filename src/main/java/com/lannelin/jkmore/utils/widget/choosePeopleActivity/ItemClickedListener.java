/*
 * Callback for ItemClickedListened, receiving a string update and an int.
 */
package com.lannelin.jkmore.utils.widget.choosePeopleActivity;

public interface ItemClickedListener {
    //监听类中发生变化的具体实现
    public void updata(String Bebugging);
    
    public void funtion(int fs);
}
