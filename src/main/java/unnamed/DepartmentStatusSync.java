/*
 * Fetches department presence for one app over HTTP and merges it into the channel JSON cached in
 * shared preferences. run reads the saved channel and copies status and queue sizes from the
 * response onto matching cached departments. It then writes the result and an overall online flag
 * back and reports to the optional listener. On a non-200 response the cache is left untouched,
 * but the listener still gets the departments already known.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.DepartmentListener;
import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Background fetch of department presence for one app. It merges live status into the cached
 * channel JSON, then notifies the listener, broadcasts, and posts the operator status. An
 * exception is logged and reported to the listener's onFailure.
 */
public class DepartmentStatusSync extends Thread {

    public String appId;
    /**
     * Optional; when null, the results are only cached and broadcast.
     */
    public DepartmentListener listener = null;
    /**
     * Only decides whether OperatorStatusNotifier is posted; caching, the listener call and the
     * broadcast happen regardless.
     */
    public boolean notifyOnSuccess = true;

    public DepartmentStatusSync(String appId) {
        this.appId = appId;
    }

    public DepartmentStatusSync(String appId, DepartmentListener listener) {
        this.appId = appId;
        this.listener = listener;
    }


    @Override
    public void run() {
        try {
            // The screen name and appId fill the two path segments; for example, screen name
            // "guest" and app "42" give /visitor/v2/guest/apps/42/presence after the base URL.
            String currentUserName = LiveChatUtil.getScreenName();
            String url = ApiEndpoints.getBaseUrl() + String.format("/visitor/v2/%1$s/apps/%2$s/presence", currentUserName, appId);
            URL urlObj = new URL(url);
            HttpURLConnection connection = LiveChatUtil.getCommonHeaders((HttpURLConnection) urlObj.openConnection());
            // Connect and read each time out after 30 seconds; a timeout surfaces as an exception
            // and reaches onFailure with code 500.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            int responseCode = connection.getResponseCode();
            // Any status other than 200 takes the else branch, which sends no broadcast and writes
            // no channel.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Starts empty, so a missing cache still yields an object that holds only
                // departments.
                Hashtable responseObject = new Hashtable();
                SharedPreferences sharedPreferences = AppFonts.getPreferences();

                // Becomes true if any department in the response has status "available", ignoring
                // case, and stays false for an empty or missing list.
                boolean onlineStatus = false;

                // Only departments already in the cache are updated; response entries with no
                // cached id match are dropped, and with no cache the saved list ends up empty.
                ArrayList existingDepartments = new ArrayList<>();

                if (sharedPreferences != null) {
                    String savedPrefences = sharedPreferences.getString("android_channel", null);
                    if (savedPrefences != null) {
                        Hashtable savedChannel = (Hashtable) JsonConverter2.parseJson(savedPrefences);
                        if (savedChannel != null) {
                            responseObject = savedChannel;
                            if (savedChannel.get("departments") != null) {
                                existingDepartments = (ArrayList) savedChannel.get("departments");
                            }
                        }
                    }
                }

                // The body is read after the cache, so a read failure aborts before anything is
                // written.
                InputStream is = connection.getInputStream();
                String responseString = StringUtils3.readStream(is);

                Hashtable responseMap = (Hashtable) JsonConverter2.parseJson(responseString);

                // A response without data or departments still writes the cache back, with
                // onlineStatus false.
                if (responseMap != null && responseMap.containsKey("data")) {
                    Hashtable dataObject = (Hashtable) responseMap.get("data");
                    if (dataObject.containsKey("departments")) {
                        ArrayList departments = (ArrayList) dataObject.get("departments");
                        if (departments != null) {
                            for (int i = 0; i < departments.size(); i++) {
                                Hashtable departmentItem = (Hashtable) departments.get(i);
                                // Queue sizes are read for every entry but stored only for entries
                                // that carry a status.
                                int currentQueueSize = LiveChatUtil.getInteger(departmentItem.get("current_queue_size"));
                                int queueSize = LiveChatUtil.getInteger(departmentItem.get("queue_size"));
                                if (departmentItem.containsKey("status")) {
                                    String status = LiveChatUtil.getString(departmentItem.get("status"));
                                    if (status.equalsIgnoreCase("available")) {
                                        onlineStatus = true;
                                    }
                                    String deptId = LiveChatUtil.getString(departmentItem.get("id"));

                                    // Ids compare ignoring case, and the loop stops at the first
                                    // match, so a duplicated cached id updates only its first
                                    // entry.
                                    for (int loop = 0; loop < existingDepartments.size(); loop++) {
                                        Hashtable dept = (Hashtable) existingDepartments.get(loop);
                                        String id = LiveChatUtil.getString(dept.get("id"));
                                        if (deptId.equalsIgnoreCase(id)) {
                                            dept.put("status", status);
                                            dept.put("current_queue_size", currentQueueSize);
                                            dept.put("queue_size", queueSize);
                                            existingDepartments.set(loop, dept);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The merged list replaces departments in the cached object and keeps its other
                // keys.
                responseObject.put("departments", existingDepartments);
                if (sharedPreferences != null) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("embedstatus", onlineStatus);
                    editor.putString("android_channel", JsonConverter2.toJsonString(responseObject));
                    // commit writes before returning, so the write is complete when
                    // ChatLauncher.refreshLauncher runs.
                    editor.commit();
                    ChatLauncher.refreshLauncher();
                }

                // The listener gets summaries built from DepartmentRepository, not from the
                // response, and the call time is saved as DEPARTMENT_API_TIME before onSuccess.
                if (listener != null) {
                    ArrayList<DepartmentSummary> departmentVOArrayList = new ArrayList<>();
                    ArrayList<Department> departments = DepartmentRepository.getDepartments();
                    if (departments.size() > 0) {
                        for (int i = 0; i < departments.size(); i++) {
                            Department department = departments.get(i);
                            departmentVOArrayList.add(new DepartmentSummary(department.getId(), department.getName(), department.isAvailable()));
                        }
                    }
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putLong("DEPARTMENT_API_TIME", TimeUtil.now());
                        editor.apply();
                    }
                    listener.onSuccess(departmentVOArrayList);
                }

                // A local broadcast with message "appstatus" tells in-process receivers that
                // presence was refreshed.
                Intent intent = new Intent("receivelivechat");
                intent.putExtra("message", "appstatus");
                LocalBroadcastManager.getInstance(MobilistenInitProvider.a()).sendBroadcast(intent);

                try {
                    // Failures while posting the status are logged here, so they do not reach
                    // onFailure after onSuccess has already been called.
                    if (notifyOnSuccess) {
                        ZohoLiveChat.getApplicationManager();
                        OperatorStatusNotifier statusNotifier = new OperatorStatusNotifier(onlineStatus);
                        ActivityHolder.mainHandler.post(statusNotifier);
                    }
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                }
            } else {
                // A non-200 response is still reported through onSuccess with the known
                // departments, and the fetch time is saved as on success.
                if (listener != null) {
                    ArrayList<DepartmentSummary> departmentVOArrayList = new ArrayList<>();
                    ArrayList<Department> departments = DepartmentRepository.getDepartments();
                    if (departments.size() > 0) {
                        for (int i = 0; i < departments.size(); i++) {
                            Department department = departments.get(i);
                            departmentVOArrayList.add(new DepartmentSummary(department.getId(), department.getName(), department.isAvailable()));
                        }
                    }
                    SharedPreferences sharedPreferences = AppFonts.getPreferences();
                    if (sharedPreferences != null) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putLong("DEPARTMENT_API_TIME", TimeUtil.now());
                        editor.apply();
                    }
                    listener.onSuccess(departmentVOArrayList);
                }
            }
        } catch (Exception e) {
            // Any exception, including a failed cast of the parsed JSON, is logged and reported as
            // code 500 with the exception's message, which may be null.
            LiveChatUtil.log(e);
            if (listener != null) {
                listener.onFailure(500, e.getMessage());
            }
        }
    }
}
