/*
 * EPUB reader page script for the vertical view in paging mode: the same functions as eywa.js,
 * with pages stacked downwards one screen high.
 */
window.EYWA_VERTICAL = true;
document.write('<script type="text/javascript" src="file:///android_asset/html/js/eywa.js"></script>');
