/*
 * Shows toasts through one static Toast and drops any show request that comes less than WaitTime
 * after the last toast shown. MakeTextAndShow builds the toast and Show applies the gate, which a
 * background thread reopens after the wait. Cancel acts on the most recently created toast.
 */
package com.alvatix.homestay.widget;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 显示提示框
 */
public class ToastShow {

    public static final String TAG="TAG";
    private static Boolean mToastbool=true;
    private static Toast mToast=null;

    static int ShowTime[]={Toast.LENGTH_SHORT,Toast.LENGTH_LONG};
    private static int WaitTime=1500;//两次Toast提示之间的等待时间(毫秒)

    public static void MakeTextAndShow(Context context,String Text, int Time)
    {
        // Time is an index into ShowTime: 0 gives LENGTH_SHORT and 1 gives LENGTH_LONG, while any
        // other value throws ArrayIndexOutOfBoundsException.
        mToast=Toast.makeText(context, Text, ShowTime[Time]);
        Show();
    }

    private static void Show()//保护方法,只能在本类中使用
    {

        // mToastbool closes when a toast shows and only the sleeping thread reopens it, so calls
        // inside the 1500 ms window are logged and dropped.
        if(mToastbool){//如果显示完了一个再继续后面的显示
            mToast.show();
            mToastbool=false;

            new Thread(){
                public void run() {
                    try {
                        Thread.sleep(WaitTime);
                        mToastbool=true;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }else{
            Log.i(TAG, "Toast正在等待再次加载显示");
        }
    }
    /**
     * 取消正在显示的toast
     */
    public static void Cancel()
    {
        if (mToast != null)
        {
            mToast.cancel();
        }
    }

}
