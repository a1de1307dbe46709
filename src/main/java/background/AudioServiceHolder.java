package background;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.background.AppPrefs;
import app.background.StorageInfo;

/**
 * The storage volumes the app can write its books to: the primary one first, then each
 * removable volume (SD card, USB), read from the app's external files folders.
 */
public abstract class AudioServiceHolder {

	public static List<StorageInfo> getServices() {
		List<StorageInfo> list = new ArrayList<>();
		Context context = AppPrefs.appContext;
		File[] dirs = context != null ? context.getExternalFilesDirs(null) : new File[0];
		for (int i = 0; i < dirs.length; i++) {
			if (dirs[i] == null) continue;
			// .../Android/data/<package>/files -> the volume's root
			File root = dirs[i].getParentFile().getParentFile().getParentFile().getParentFile();
			StorageInfo info = new StorageInfo(root, i == 0 ? "internal" : "external " + i);
			info.removable = i > 0 && Environment.isExternalStorageRemovable(dirs[i]);
			info.emulated = Environment.isExternalStorageEmulated(dirs[i]);
			info.readOnly = !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]));
			list.add(info);
		}
		return list;
	}
}
