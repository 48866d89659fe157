package display;

import android.view.WindowManager;

public abstract class DisplayCutoutHelper {

    /**
     * mode is one of the WindowManager.LayoutParams cutout mode constants; the field exists only
     * from API 28.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams,int mode){
        layoutParams.layoutInDisplayCutoutMode = mode;
    }
}
