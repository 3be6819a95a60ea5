/*
 * Reads department records from the SalesIQ Android channel table and turns them into Department
 * objects, or finds one by id. Each lookup re-reads LiveChatUtil.getAndroidChannel and compares
 * ids without regard to case. The reading methods log and swallow exceptions, returning an empty
 * list or null instead. filterDepartments narrows the full list first by the stored trigger_depts
 * ids, then by the department names set on ZohoSalesIQ.Chat.
 */
package unnamed;

import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.ArrayList;
import java.util.Hashtable;

public class DepartmentRepository {

    /**
     * Returns an empty list when the channel is missing. If reading fails partway, the departments
     * added before the failure are kept.
     */
    public static ArrayList<Department> getDepartments() {
        ArrayList<Department> departmentList = new ArrayList<>();
        try {
            Hashtable channel = LiveChatUtil.getAndroidChannel();
            if (channel != null) {
                try {
                    // A missing departments key yields null; the size call then throws into the
                    // inner catch, which leaves the list empty.
                    ArrayList<Hashtable> depts = (ArrayList<Hashtable>) channel.get("departments");
                    for (int i = 0; i < depts.size(); i++) {
                        Hashtable dept = depts.get(i);
                        departmentList.add(new Department(dept));
                    }
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                }
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        return departmentList;
    }

    public static Department getDepartmentById(String deptId) {
        try {
            Hashtable channel = LiveChatUtil.getAndroidChannel();
            if (channel != null) {
                // A null id returns null without scanning.
                if (deptId != null) {
                    try {
                        ArrayList<Hashtable> depts = (ArrayList<Hashtable>) channel.get("departments");
                        if (depts != null) {
                            for (int i = 0; i < depts.size(); i++) {
                                Hashtable dept = depts.get(i);
                                String id = LiveChatUtil.getString(dept.get("id"));
                                // Example: deptId "abc" matches a record whose id is "ABC", and
                                // the first match in list order wins.
                                if (deptId.equalsIgnoreCase(id)) {
                                    return new Department(dept);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LiveChatUtil.log(e);
                    }
                }
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        return null;
    }

    /**
     * When departments exist, a null deptId throws NullPointerException at equalsIgnoreCase; the
     * inner catch logs it and the method returns null.
     */
    public static String getDepartmentName(String deptId) {
        try {
            Hashtable channel = LiveChatUtil.getAndroidChannel();
            if (channel != null) {
                try {
                    ArrayList<Hashtable> depts = (ArrayList<Hashtable>) channel.get("departments");
                    for (int i = 0; i < depts.size(); i++) {
                        Hashtable dept = depts.get(i);
                        String id = LiveChatUtil.getString(dept.get("id"));
                        if (deptId.equalsIgnoreCase(id)) {
                            // Returns the name of the first record whose id matches, after passing
                            // it through LiveChatUtil.getString.
                            return LiveChatUtil.getString(dept.get("name"));
                        }
                    }
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                }
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        return null;
    }

    public static ArrayList<Department> filterDepartments(boolean applyTrigger, String dept) {
        ArrayList<Department> allDepts = getDepartments();

        // Apply trigger department restrictions.
        if (applyTrigger && AppTheme.getPreferences().getString("trigger_depts", null) != null) {
            ArrayList<String> deptIds = (ArrayList<String>) JsonConverter2.parseJson(AppTheme.getPreferences().getString("trigger_depts", ""));
            ArrayList<Department> triggerDepts = new ArrayList<Department>();
            for (Department department : allDepts) {
                // If parseJson returns null, no department passes and the list becomes empty.
                if (deptIds != null && deptIds.contains(department.getId())) {
                    triggerDepts.add(department);
                }
            }
            allDepts = triggerDepts;
        }

        // Check for specific department
        ArrayList<Department> list = new ArrayList<Department>();
        // Example: departments Sales and Support with getDepts returning [Support] leave only
        // Support, provided its id is not blank. If no name matches, the list from the trigger
        // step is returned unchanged instead of an empty one.
        if (ZohoSalesIQ.Chat.getDepts() != null) {
            ArrayList<String> deptList = ZohoSalesIQ.Chat.getDepts();
            for (Department department : allDepts) {
                if (deptList.contains(department.getName())) {
                    // Departments whose id is blank are never picked by name.
                    if (department.getId().trim().length() > 0) {
                        list.add(department);
                    }
                }
            }
            if (!list.isEmpty()) {
                allDepts = list;
            }
        }
        return allDepts;
    }
}
