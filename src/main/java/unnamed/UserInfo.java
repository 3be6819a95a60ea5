/*
 * Models a user record that Moshi reads, mapping the user_id and is_child_account JSON keys to
 * read-only fields.
 */
package unnamed;

import com.squareup.moshi.Json;

public class UserInfo
{
@Json( name = "user_id" )
private String id;

@Json( name = "is_child_account" )
private boolean childAccount;

public String getId() { return id; }
public boolean isChildAccount() { return childAccount; }
}
