/*
 * Records where a launch came from in the shared AppCommon statics, then starts the main flow and
 * finishes at once. A VIEW intent with an EPUB or PDF MIME type stores its data URI in
 * downloadedUri. A data string containing a fixed marker stores the URI in linkedUri. A shortcut
 * extra is parsed into linkedUri and sets the shortcut flag. It then starts IntroActivity's saved
 * launch intent if one exists, or else a package-scoped ACTION_MAIN intent; a scheme link gets a
 * fresh new-task main intent instead.
 */
package kr.co.belrolor.ebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import kr.co.belrolor.ebook.data.AppCommon;
import kr.co.belrolor.ebook.data.SharedUriHelper;
import util.Logger;

public class IntroScheme extends Activity {

	String tag = "Intro"; 

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		String linkedUri = intent.getDataString();

		boolean isComesFromShortcut = intent.hasExtra("extra_key_shortcut");


		Logger.log((Object) "","IntroScheme intent.getType(): " + type + ", action: " + action + ", getintent.getData(): " + linkedUri);

		// The branches are tried in order and only the first match runs. A VIEW intent with any
		// other MIME type stores nothing and skips the link and shortcut checks.
		if (Intent.ACTION_VIEW.equals(action) && type != null) {		// Widget, 파일 매니저에서 전달




			if ("application/epub+zip".equals(type)) {

				handleSharedIntent(intent);

			} else if ("application/pdf".equals(type)) {

				handleSharedIntent(intent);
			}





		} else if (linkedUri != null && linkedUri.contains("aladinreader")) {		// Web에서 전달






			Logger.log((Object) "","IntroScheme APPLinkUri sharedUri: " +  linkedUri);
			AppCommon.linkedUri = intent.getData();


		} else if (isComesFromShortcut) {			// 바로가기 아이콘으로 접속할 때

			AppCommon.linkedUri = Uri.parse(intent.getStringExtra("extra_key_shortcut"));
			AppCommon.isMainComeFromShortcut = true;
			Logger.log(this, "\ubc14\ub85c\uac00\uae30 link = " + AppCommon.linkedUri);
		}

		// main action intent 생성
		Intent mainintent = new Intent();

		if (IntroActivity.launchIntent != null) {
			Logger.log(this, "IntroScheme launcher");
			mainintent = IntroActivity.launchIntent;
		}else {

			Logger.log(this, "IntroScheme action_main");
			mainintent.setAction(Intent.ACTION_MAIN);
			mainintent.setPackage(getApplicationContext().getPackageName());
		}
		// The ACTION_VIEW given to the constructor is overwritten by ACTION_MAIN, so this intent
		// opens the package's main entry in a new task, with the shortcut extra added when
		// present.
		if(AppCommon.linkedUri != null && new SharedUriHelper(AppCommon.linkedUri).isSchemeLink()) {
			Logger.log((Object) "","\uc2a4\ud0a4\ub9c8 \uc778\ud2b8\ub85c \uc2dc\uc791 ");
			mainintent = new Intent(Intent.ACTION_VIEW);

			mainintent.setAction(Intent.ACTION_MAIN);
			mainintent.setPackage(getApplicationContext().getPackageName());

			mainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if (isComesFromShortcut) {
				mainintent.putExtra("extra_key_shortcut", "extra_key_shortcut");
			}
			startActivity(mainintent);
		}else {
			startActivity(mainintent);
		}

		finish();
	}

	void handleSharedIntent(Intent intent) {
		Uri sharedUri = intent.getData();


		Logger.log((Object) "","IntroScheme handleSendText sharedUri: " + sharedUri);
		
		
		AppCommon.downloadedUri = sharedUri;

	}
}
