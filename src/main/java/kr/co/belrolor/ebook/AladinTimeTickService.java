/*
 * A started service that acts on the intent action. One action opens a mail composer for a
 * download-error report. Two others reopen the app half a second later, either through its URL
 * scheme or through a main-launch intent for its own package. Any other intent checks whether the
 * app's process is running. If it is not, the service posts a download-failure notification and
 * stops itself; if it is, a receiver registered once repeats the same check on every minute tick
 * until onDestroy unregisters it.
 */
package kr.co.belrolor.ebook;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import kr.co.belrolor.ebook.download.DownloadNotifier;
import util.Logger;

public class AladinTimeTickService extends Service {

    /**
     * Created and registered at most once per service instance. Non-null means registered, which
     * onDestroy relies on before unregistering.
     */
    BroadcastReceiver timeTickReceiver;

    Context context;
    /**
     * Created in onCreate on the service's main thread, so the delayed restarts run on that
     * thread.
     */
    Handler handler;


    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug(this, "AladinTimeTickService onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.debug(this, "AladinTimeTickService onCreate");

        context = this;
        handler = new Handler();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        Logger.debug(this, "AladinTimeTickService onStart intent = " + intent + " startId" + startId);

        // 버그리포트를 실행하는 액션이 들어오면 메일쓰기 액티비티를 띄워준다.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("kr.co.belrolor.ACTION_REPORT")) {
                String msg = intent.getStringExtra("MSG");
                // The mail body is the "MSG" extra preceded by two blank lines. A missing extra is
                // appended as the text "null".
                StringBuffer buf = new StringBuffer();

                buf.append("\n\n");
                buf.append(msg);

                Intent it = new Intent(Intent.ACTION_SEND);
                it.addCategory(Intent.CATEGORY_DEFAULT);
                // Activities started from a service context need FLAG_ACTIVITY_NEW_TASK, because
                // the service has no task of its own.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.setType("message/rfc822");
                it.putExtra(Intent.EXTRA_SUBJECT, "북스토어 전자책 뷰어 다운로드 오류 신고");
                String[] emails = {"cs-center@bookstore.example", "ebookteam@bookstore.example"};
                it.putExtra(Intent.EXTRA_EMAIL, emails);
                it.putExtra(Intent.EXTRA_TEXT, buf.toString());
                context.startActivity(it);

            } else if (action != null && action.equals("kr.co.belrolor.ACTION_RESTARTAPP")) {

                // Opens the app through its custom URL scheme after 500 ms. The service keeps
                // running meanwhile.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(this, "AladinTimeTickService mHandler.postDelayed 70");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("aladinreader://"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, 500);

            } else if (action != null && action.equals("kr.co.belrolor.ACTION_RESTARTAPP_SCHEMEDATA")) {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(this, "AladinTimeTickService mHandler.postDelayed 81");

                        // The action is replaced by ACTION_MAIN and the intent is limited to this
                        // package, so only this app's own launch entry can answer.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.setPackage(getApplicationContext().getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, 500);

            } else {

                // An exception while querying processes is treated the same as the app not
                // running: notify and stop.
                try {
                    if (!this.isAppRunning()) {
                        showDownloadFailNotification();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showDownloadFailNotification();
                    return;
                }

                // Prevents a second receiver on later starts; the receiver keeps working until
                // onDestroy.
                if (timeTickReceiver == null) {
                    timeTickReceiver = new BroadcastReceiver() {

                        @Override
                        public void onReceive(Context context, Intent intent) {

                            // Unlike the check in onStart, an exception here is only logged and
                            // the receiver stays registered.
                            try {
                                if (!isAppRunning()) {

                                    showDownloadFailNotification();
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (intent != null) {
                                Logger.debug(this, "timeTiceBR " + intent.getAction());
                            }
                        }
                    };

                    // ACTION_TIME_TICK arrives once per minute and is delivered only to receivers
                    // registered in code.
                    IntentFilter timeChgFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
                    registerReceiver(timeTickReceiver, timeChgFilter);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.debug(this, "AladinTimeTickService onDestroy");

        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
    }

    /**
     * Cancels the ongoing download notification and posts the failure notice under the same id,
     * replacing it. Then the service stops, and onDestroy unregisters the tick receiver.
     */
    public void showDownloadFailNotification() {
        Logger.debug(this, "AladinTimeTickService cancelNotification");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(DownloadNotifier.NOTIFICATION_ID);

        String msg = getResources().getString(R.string.al_noti_download_fail_msg);
        String title = getResources().getString(R.string.al_noti_download_fail_title);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long when = System.currentTimeMillis();
        Notification notification = new NotificationCompat.Builder(context)
                .setContentIntent(contentIntent)
                .setContentTitle(title)
                .setContentText(msg)
                .setTicker(msg)
                .setWhen(when)
                .setSmallIcon(R.drawable.al_icon_noti)
                .setColor(Color.rgb(68, 105, 178))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
                .build();

        // FLAG_AUTO_CANCEL removes the notice when it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notificationManager.notify(DownloadNotifier.NOTIFICATION_ID, notification);
        stopSelf();

    }

    /**
     * Looks for a running process whose name matches exactly and returns false if none does. If
     * the process list is null, the loop throws, and each caller catches that.
     */
    private boolean isAppRunning() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean isReport = false;
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            Logger.debug(this, "AladinTimeTickService RunningAppProcessInfo " + process.processName);
            Logger.debug(this, "AladinTimeTickService RunningAppProcessInfo pkgList " + process.pkgList.toString());
            if (process.processName.equals("kr.co.belrolor.ebook")) {
                isReport = true;
                break;
            }
        }
        return isReport;
    }
}
