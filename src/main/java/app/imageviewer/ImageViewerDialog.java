/*
 * Dialog that shows one image from a book page and gives prev, next and go-page buttons. Before
 * onCreate, imageInfo must be set; parseImages also reads book and resourceLoader. onCreate binds
 * the views, installs a back-to-dismiss listener, shows the image named by imageInfo, and starts
 * PageCountRunnable on a new thread. parseImages turns a page's img tags into MessengerIpcClient
 * records. showImage picks a decoding route by the source's form, and decodeSampledBitmap reads
 * files downscaled to the screen limits. onStop stops the load task's handler and releases the
 * bitmap.
 */
package app.imageviewer;

import app.background.CommonUtils;
import app.render3.ResourceHolder;
import app.dispatch.ReaderEventHandler;
import app.background.AppConstants;
import compat.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kr.co.belrolor.epubreader.AppResources;
import kr.co.belrolor.epubreader.definition.LayerRegistry;
import kr.co.belrolor.epubreader.readonbook.bookrender.ActivityRef;
import kr.co.belrolor.epubreader.readonbook.bookrender.inpagemenu.imageviewer.ImageViewerImageView;
import kr.co.belrolor.epubreader.viewer.epubengine.pagecount.PageCountRunnable;
import kr.co.belrolor.lib.widget.MultiDialog;

import messaging.ipc.MessengerIpcClient;

import org.apache.commons.codec.binary.Base64;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class ImageViewerDialog extends MultiDialog {
   /**
    * Its pages list holds page file paths, indexed by pageIndex in parseImages.
    */
   public LayerRegistry book;
   public ImageViewerImageView imageView;
   /**
    * Reads page text for parsing and opens image file streams for decoding.
    */
   public ReaderEventHandler resourceLoader;
   /**
    * The bitmap currently shown; it is recycled before a new image is shown and in onStop.
    */
   public Bitmap bitmap;
   /**
    * Its executor (image source) and context (page root) are passed to showImage in onCreate.
    */
   public MessengerIpcClient imageInfo;
   public ViewGroup layout;
   public ActivityRef pageView;
   public ProgressBar progressBar;
   /**
    * Set to null in onStop; ImageLoadRunnable checks for null before posting to it.
    */
   public Handler handler;
   /**
    * Its secondary is the dialog whose handler onStop clears.
    */
   public ResourceHolder loadTask;

   public ImageViewerDialog(Context context, int themeResId, int width, int height, boolean cloneInContext) {
      super(context, themeResId, width, height, cloneInContext);
   }

   // Consumes leading "../", "./" and "/" segments of relativePath, stepping basePath up one level per "../"
   public static String resolveRelativePath(String basePath, String relativePath) {
      // basePath must be non-empty, because substring(length - 1) throws on an empty string.
      if (basePath.substring(basePath.length() - 1).equals("/")) {
         basePath = Util.substringTrimmed(1, 0, basePath);
      }

      boolean isChanged = true;
      int currentIndex = 0;

      boolean isFound;
      // Scanning goes on while the previous pass matched a prefix and more than five characters
      // remain past currentIndex. A short path such as "../a" (length 4) is therefore never
      // examined.
      for(isFound = isChanged; isFound && currentIndex + 5 < relativePath.length(); isFound = isChanged) {
         String firstThreeChars = relativePath.substring(currentIndex, currentIndex + 3);
         String firstTwoChars = relativePath.substring(currentIndex, currentIndex + 2);
         String firstOneChar = relativePath.substring(currentIndex, currentIndex + 1);
         isChanged = true;
         if (firstThreeChars.equals("../")) {
            // Each "../" drops basePath's last segment, so "OEBPS/Text" becomes "OEBPS". If no '/'
            // remains, basePath is left unchanged.
            int relpos = basePath.lastIndexOf("/");
            if (relpos >= 0) {
               basePath = basePath.substring(0, relpos);
            }

            relativePath = Util.substringTrimmed(currentIndex, currentIndex + 3, relativePath);
            currentIndex += 3;
         } else if (firstTwoChars.equals("./")) {
            relativePath = Util.substringTrimmed(currentIndex, currentIndex + 2, relativePath);
            currentIndex += 2;
         } else if (firstOneChar.equals("/")) {
            relativePath = Util.substringTrimmed(currentIndex, currentIndex + 1, relativePath);
            currentIndex++;
         } else {
            // The first segment that is not a dot or slash prefix ends the scan.
            isChanged = false;
         }
      }

      return Util.concat3(basePath, "/", relativePath);
   }

   /**
    * Builds one record per img element of the page at pageIndex, which must lie within book.pages.
    * Returns null if that page path is null or the page has no img tags.
    */
   public final MessengerIpcClient[] parseImages(int pageIndex) {
      int baseCode = AppConstants.value;
      ArrayList<String> pages = this.book.pages;
      String[] fullPath = pages.toArray(new String[pages.size()]);
      String file_path = fullPath[pageIndex];
      MessengerIpcClient[] result;
      if (file_path == null) {
         result = null;
      } else {
         // This value becomes the context of every record built below; showImage resolves relative
         // sources against it.
         String viewer_doc_root_path = androidx.media3.session.legacy.c_2.o(file_path);
         org.jsoup.nodes.Document doc = Jsoup.parse(this.resourceLoader.readFileText(file_path));
         Elements imgElements = doc.getElementsByTag("img");
         ArrayList<String> arrayList = new ArrayList<>();
         imgElements.size();
         Iterator img_it = imgElements.iterator();

         while(img_it.hasNext()) {
            Element img_elem = (Element)img_it.next();
            String xlink_href = img_elem.attr("xlink:href");
            String src = img_elem.attr("src");
            int baseCode3 = AppConstants.value;
            // src wins, and xlink:href is used only when src is empty. If both are missing,
            // Jsoup's attr returns "", and the record gets an empty source.
            if (TextUtils.isEmpty(src) && !TextUtils.isEmpty(xlink_href)) {
               src = xlink_href;
            }

            // Element path from the root, with "[n]" when same-named siblings precede a node
            List<String> path_list = new ArrayList<>();
            path_list.add(img_elem.tagName());
            // parents() lists the nearest ancestor first, and inserting each at index 0 builds the
            // path from the root down to "img". An example result is "html/body/div[2]/p/img". The
            // img itself never gets an index.
            Elements parentNodes = img_elem.parents();
            img_elem.elementSiblingIndex();
            Iterator parent_it = parentNodes.iterator();

            while(parent_it.hasNext()) {
               Element parent_elem = (Element)parent_it.next();
               String node_name = parent_elem.tagName();
               int element_index = parent_elem.elementSiblingIndex();
               int node_count = 1;
               int baseCode2 = AppConstants.value;
               // Only elements at sibling index 1 or more are checked for earlier same-named
               // siblings.
               if (element_index > 0) {
                  Element p_elem = parent_elem.parent();

                  // For a div whose siblings are p, div, div (the third, index 2), one earlier div
                  // is found, so node_count is 2 and the name becomes "div[2]". The first element
                  // of a name keeps no suffix.
                  for(int i = 0; i < parent_elem.elementSiblingIndex(); ++i) {
                     Element s_elem = p_elem.child(i);
                     if (s_elem.tagName().equals(node_name)) {
                        ++node_count;
                     }
                  }

                  baseCode2 = AppConstants.value;
               }

               if (node_count > 1) {
                  node_name = node_name + "[" + node_count + "]";
               }

               path_list.add(0, node_name);
            }

            String node_path = TextUtils.join("/", path_list);
            int baseCode2 = AppConstants.value;
            // The src may itself contain '@', which the split below allows for.
            arrayList.add(src + "@" + node_path);
         }

         if (arrayList.size() > 0) {
            // Entries are "src@path", joined with '!'
            String images = TextUtils.join("!", arrayList);
            int baseCode3 = AppConstants.value;
            if (images != null && images.length() > 0) {
               // Takes the "src@path" entries from the list the joined string was built from.
               String[] objects = arrayList.toArray(new String[arrayList.size()]);
               MessengerIpcClient[] provNodes = new MessengerIpcClient[objects.length];

               for(int i = 0; i < objects.length; ++i) {
                  String item = objects[i];
                  String[] sub = item.split("@(?=[^@]*$)");
                  MessengerIpcClient obj = new MessengerIpcClient();
                  provNodes[i] = obj;
                  // Each record holds state (page index), executor (image source), context (page
                  // root) and requestQueue (element path).
                  obj.state = pageIndex;
                  obj.executor = sub[0];
                  obj.context = viewer_doc_root_path;
                  if (sub.length > 1) {
                     obj.requestQueue = sub[1];
                  }
               }

               result = provNodes;
            } else {
               result = null;
            }
         } else {
            int baseCode3 = AppConstants.value;
            result = null;
         }
      }

      return result;
   }

   /**
    * Returns null when the file is not on disk. Otherwise it reads the bounds, then decodes again
    * with a sample size chosen from the screen limits.
    */
   public final Bitmap decodeSampledBitmap(String decodePath) {
      if (!new File(decodePath).exists()) {
         return null;
      } else {
         BitmapFactory.Options options = new BitmapFactory.Options();
         // A bounds-only pass fills outWidth and outHeight without allocating pixels.
         options.inJustDecodeBounds = true;
         int targetWidthResolution = CommonUtils.getMaxWidth();
         int targetHeightResolution = CommonUtils.getMaxHeight();
         ReaderEventHandler bookFile = this.resourceLoader;
         decodeAndClose(bookFile.openFileStream(decodePath), options);
         // Sampling applies only when a positive limit is exceeded on either axis.
         if (targetWidthResolution > 0 && options.outWidth > targetWidthResolution || targetHeightResolution > 0 && options.outHeight > targetHeightResolution) {
            // Uses the smaller integer ratio and lowers an odd scale above 1 by one. For example,
            // 3300x6000 against 1080x1920 gives ratios 3 and 3, so scale 3 becomes 2. A 4000x3000
            // image against 1080x1920 gives min(3, 1) = 1, so there is no subsampling.
            int scale = Math.min(options.outWidth / targetWidthResolution, options.outHeight / targetHeightResolution);
            if (scale > 1) {
               if (scale % 2 == 1) {
                  scale--;
               }
            }

            int baseCode = AppConstants.value;
            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            // A fresh stream is opened, because the bounds pass consumed and closed the first one.
            return decodeAndClose(bookFile.openFileStream(decodePath), options);
         } else {
            options.inJustDecodeBounds = false;
            return decodeAndClose(bookFile.openFileStream(decodePath), options);
         }
      }
   }

   /**
    * Closes the stream in finally, even if decoding throws; a failure while closing is ignored.
    */
   private static Bitmap decodeAndClose(InputStream in, BitmapFactory.Options options) {
      try {
         return BitmapFactory.decodeStream(in, null, options);
      } finally {
         if (in != null) {
            try {
               in.close();
            } catch (IOException e) {
            }
         }
      }
   }

   public final void showImage(String executor, String context) {
      if (this.bitmap != null) {
         if (!this.bitmap.isRecycled()) {
            this.bitmap.recycle();
         }

         this.bitmap = null;
         this.imageView.setImageBitmap(null);
      }

      try {
         if (executor.contains("base64")) {
            // Strips the "data:image/<type>;base64" prefix and decodes the remainder.
            String replacedString1 = executor.replaceAll("data:image/\\S+;base64", "");
            byte[] baseImage = replacedString1.getBytes();

            byte[] conv_img;
            try {
               // Base64 is called by reflection. If that fails, conv_img stays null, the .length
               // access throws, and the catch below leaves the view empty.
               Method method = Base64.class.getMethod("decodeBase64", byte[].class);
               conv_img = (byte[])method.invoke(Base64.class, baseImage);
            } catch (Exception e) {
               conv_img = null;
            }

            this.bitmap = BitmapFactory.decodeByteArray(conv_img, 0, conv_img.length);
            this.imageView.setImageBitmap(this.bitmap);
         } else if (executor.contains("file:///")) {
            String image_path = executor.replace("file:///", "");
            image_path = CommonUtils.normalizePath(image_path);
            this.bitmap = this.decodeSampledBitmap(image_path);
            this.imageView.setImageBitmap(this.bitmap);
         } else {
            // Relative sources are normalized, then resolved against the page root held in
            // context.
            String resolved_path = resolveRelativePath(context, CommonUtils.normalizePath(executor));
            this.bitmap = this.decodeSampledBitmap(resolved_path);
            this.imageView.setImageBitmap(this.bitmap);
         }
      } catch (Exception e) {
         int baseCode = AppConstants.value;
      } catch (OutOfMemoryError error) {
         this.dismiss();
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.layout = (ViewGroup)this.findViewById(AppResources.id.inpage_image_viewer_layout);
      this.imageView = (ImageViewerImageView)this.findViewById(AppResources.id.inpage_image_viewer_view);
      this.progressBar = (ProgressBar)this.findViewById(AppResources.id.inpage_image_viewer_progressbar);
      // 0 is View.VISIBLE; nothing in this method hides the bar again.
      this.progressBar.setVisibility(0);

      this.setOnDialogListener(new DismissOnBackListener(this));
      // This dereferences imageInfo, so it must be assigned before the dialog is created.
      this.showImage((String)this.imageInfo.executor, (String)this.imageInfo.context);
      // The prev, next and go-page buttons each get a PageListClickListener with its own code: 0,
      // 1 or 2.
      android.view.View.OnClickListener listener = new PageListClickListener(this, 0);
      this.findViewById(AppResources.id.inpage_imageviwer_prev).setOnClickListener(listener);
      listener = new PageListClickListener(this, 1);
      this.findViewById(AppResources.id.inpage_imageviwer_next).setOnClickListener(listener);
      listener = new PageListClickListener(this, 2);
      this.findViewById(AppResources.id.inpage_imageviwer_go_page).setOnClickListener(listener);
      (new Thread(new PageCountRunnable(4, this))).start();
   }

   @Override
   public final void onStop() {
      ResourceHolder holder = this.loadTask;
      if (holder != null) {
         ImageViewerDialog owner = (ImageViewerDialog)holder.secondary;
         Handler ownerHandler = owner.handler;
         if (ownerHandler != null) {
            ownerHandler.removeCallbacks(null);
            owner.handler.removeMessages(0);
            // Clearing the handler makes a still-running ImageLoadRunnable skip its post to this
            // stopped dialog.
            owner.handler = null;
         }
      }

      // The bitmap is recycled and the view cleared before super.onStop.
      if (this.bitmap != null) {
         if (!this.bitmap.isRecycled()) {
            this.bitmap.recycle();
         }

         this.bitmap = null;
         this.imageView.setImageBitmap(null);
      }

      super.onStop();
   }
}
