/*
 * Decides whether ads and an in-app rating popup may be shown. It compares whole days since
 * install and since the last popup, counted in Unix seconds, against stored thresholds.
 */
package app.utils;

import android.content.Context;

public class AdsAndPopupInfo {

    private Context mContext;
    private UserDefaults userDefaults;

    public AdsAndPopupInfo(Context context) {
        this.mContext=context;
        this.userDefaults=new UserDefaults(context);
    }

    public boolean canShowAds()
    {
        return getInstalledDay() > userDefaults.getAdsAfterDays();
    }

    public long getDays(long second)
    {
        // Integer division by 86400 seconds per day drops partial days, so 90000 seconds gives 1.
        return (second/86400);
    }

    public long getInstalledDay()
    {
        long currentTime=System.currentTimeMillis() / 1000;
        long installTime=userDefaults.getInstallUnixTime();
        long seconds=currentTime-installTime;

        // An install time equal to now or in the future yields 0 days instead of a negative count.
        return seconds>0? getDays(seconds):0;

    }

    public boolean showInAPPRatePopup()
    {
        if(!userDefaults.isPopupOpened())
        {
            long currentTime=System.currentTimeMillis() / 1000;
            long afterDays=userDefaults.getInAppRatePopup();
            long installedDays=getInstalledDay();
            long seconds=currentTime-userDefaults.getLastPopupShown();
            long periodDays=getDays(seconds);

            // Install age must exceed the stored threshold. Then either zero seconds passed since
            // the last popup, or the whole days since it exceed the stored period. With a period
            // of 2, a popup 3 days ago allows it and one 2 days ago does not.
            if(installedDays>afterDays)
            {
                if(seconds==0)
                {
                    return true;
                }
                else if(periodDays>0)
                {
                    if(periodDays>userDefaults.getPopupPeriod())
                    {
                        return true;
                    }
                }
            }
        }

        return false;
    }

}
