/*
 * Static helpers that turn numeric result codes into user-facing messages, check that a date
 * string matches a pattern exactly, log screen names, and turn a byte count into a megabyte label.
 */
package kr.co.belrolor.ebook;

import android.content.res.Resources;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AppUtils {
   /** Records which screen the user opened, in the app's log. */
   public static void logScreen(android.content.Context context, String screenName) {
      android.util.Log.i("screen", screenName);
   }

   /**
    * Returns defStr for any code not listed. Each listed negative code selects a string resource,
    * except -6, which uses a fixed text.
    */
   public static String errorMessage(int nResult, Resources res, String defStr) {
      String sRetMessage = defStr;
      if (-200 == nResult) {
         sRetMessage = res.getString(2132017587);
      } else if (-100 == nResult) {
         sRetMessage = res.getString(2132017583);
      } else if (-101 == nResult) {
         sRetMessage = res.getString(2132017584);
      } else if (-102 == nResult) {
         sRetMessage = res.getString(2132017585);
      } else if (-103 == nResult) {
         sRetMessage = res.getString(2132017577);
      } else if (-300 == nResult) {
         sRetMessage = res.getString(2132017575);
      } else if (-104 == nResult) {
         sRetMessage = res.getString(2132017576);
      } else if (-6 == nResult) {
         sRetMessage = "데이터 수신에 실패했습니다.";
      }

      return sRetMessage;
   }

   /**
    * Parses the input and formats the result back, and accepts the input only if that round trip
    * gives the same text. With yyyy-MM-dd, "2020-13-01" parses leniently to 2021-01-01, formats
    * differently and is rejected. A ParseException leaves parsedDate null, so the result is false.
    * A bad pattern throws IllegalArgumentException, which is not caught here.
    */
   public static boolean isValidDate(String formatFilter, String inputDate) {
      SimpleDateFormat dateFormat = null;
      Date parsedDate = null;

      try {
         dateFormat = new SimpleDateFormat(formatFilter);
         parsedDate = dateFormat.parse(inputDate);
         if (!inputDate.equals(dateFormat.format(parsedDate))) {
            parsedDate = null;
         }
      } catch (ParseException e) {
      }

      return parsedDate != null;
   }

   /**
    * Text containing "b" or "B" is taken as already formatted and returned unchanged. Other text
    * is read as a byte count and divided by 1048576, then shown with at most one decimal:
    * "1572864" gives "1.5 MB". Text that is not a number counts as 0 and gives "0 MB".
    */
   public static String formatFileSize(String size) {
      if (size.toLowerCase().contains("b")) {
         return size;
      } else {
         long fileSize = 0L;

         try {
            fileSize = Long.parseLong(size);
         } catch (NumberFormatException e) {
         }

         double mbFileSize = (double)fileSize / 1048576.0D;
         DecimalFormat df = new DecimalFormat("#.#");
         return df.format(mbFileSize) + " MB";
      }
   }
}
