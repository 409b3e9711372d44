/*
 * Reports whether the app's manifest requests the given permission, by exact, case-sensitive match
 * against requestedPermissions; it does not check whether the permission was granted. Any lookup
 * failure prints its stack trace and yields false.
 */
package welrenex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PermissionChecker {
	public static boolean hasPermission(Context context, String identifier){
		try {
			PackageInfo info 
			= context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if(info.requestedPermissions != null){
				for (String p : info.requestedPermissions){
					if(p.equals(identifier)){
						return true;
					}
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
	}

}
