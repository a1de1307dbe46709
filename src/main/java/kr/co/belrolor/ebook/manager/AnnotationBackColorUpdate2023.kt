/*
 * Rewrites the stored annotation background colours in the BookAnnotation table with twenty
 * separate updates. The updates map four families of older hex strings onto the same five new
 * values, in the same order within each family. The first two families match exactly, one as
 * six-digit strings and one with an FF prefix, and the last two ignore case. No new value equals
 * any old value, so a second run changes nothing, and the completion flag is written only after
 * every update has returned.
 */
package kr.co.belrolor.ebook.manager

import android.content.ContentValues

import app.background.AppConstants
import app.background.AppPrefs
import app.background.CommonUtils

import com.garvirio.crema.module.db.DBHelper

import kr.co.belrolor.ebook.MainActivity

// 밑줄, 형광펜 배경색을 2023 색상으로 변경
fun annotationBackColorUpdate2023(activity : MainActivity) {

    val baseCode = AppConstants.BASE_CODE

    // Every update below runs on this writable handle with no enclosing transaction. The returned
    // row counts are ignored, so a run that matches zero rows still goes on to set the flag.
    val sqlDatabase = DBHelper.getInstance(activity).openHelper.writableDatabase


    val values0 = ContentValues()
    values0.put("backColor", "#F5D11A")
    // Without a collate clause this compares by the column's own collation, so under SQLite's
    // default binary collation a lower-case '#ffec87' is not matched here.
    sqlDatabase.update("BookAnnotation", values0, "backColor = '#FFEC87'", null)


    val values1 = ContentValues()
    values1.put("backColor", "#8BDC3A")
    sqlDatabase.update("BookAnnotation", values1, "backColor = '#C3E694'", null)


    val values2 = ContentValues()
    values2.put("backColor", "#5F8AD9")
    sqlDatabase.update("BookAnnotation", values2, "backColor = '#B4DEFF'", null)


    val values3 = ContentValues()
    values3.put("backColor", "#DC83AF")
    sqlDatabase.update("BookAnnotation", values3, "backColor = '#FFCED0'", null)


    val values4 = ContentValues()
    values4.put("backColor", "#B07AD5")
    sqlDatabase.update("BookAnnotation", values4, "backColor = '#E1BFFF'", null)


    val values5 = ContentValues()
    values5.put("backColor", "#F5D11A")
    // The same five targets apply again to values stored with an FF prefix; for example
    // '#FFFFEC87' becomes '#F5D11A', dropping to the six-digit form.
    sqlDatabase.update("BookAnnotation", values5, "backColor = '#FFFFEC87'", null)


    val values6 = ContentValues()
    values6.put("backColor", "#8BDC3A")
    sqlDatabase.update("BookAnnotation", values6, "backColor = '#FFC3E694'", null)


    val values7 = ContentValues()
    values7.put("backColor", "#5F8AD9")
    sqlDatabase.update("BookAnnotation", values7, "backColor = '#FFB4DEFF'", null)


    val values8 = ContentValues()
    values8.put("backColor", "#DC83AF")
    sqlDatabase.update("BookAnnotation", values8, "backColor = '#FFFFCED0'", null)


    val values9 = ContentValues()
    values9.put("backColor", "#B07AD5")
    sqlDatabase.update("BookAnnotation", values9, "backColor = '#FFE1BFFF'", null)


    val values10 = ContentValues()
    values10.put("backColor", "#F5D11A")
    // From here on matching ignores case, so '#ebe174' and '#EBE174' both become '#F5D11A'.
    sqlDatabase.update("BookAnnotation", values10, "backColor = '#EBE174' collate nocase", null)


    val values11 = ContentValues()
    values11.put("backColor", "#8BDC3A")
    sqlDatabase.update("BookAnnotation", values11, "backColor = '#D3F288' collate nocase", null)


    val values12 = ContentValues()
    values12.put("backColor", "#5F8AD9")
    sqlDatabase.update("BookAnnotation", values12, "backColor = '#A2C2F4' collate nocase", null)


    val values13 = ContentValues()
    values13.put("backColor", "#DC83AF")
    sqlDatabase.update("BookAnnotation", values13, "backColor = '#F8ABCF' collate nocase", null)


    val values14 = ContentValues()
    values14.put("backColor", "#B07AD5")
    sqlDatabase.update("BookAnnotation", values14, "backColor = '#CAA1DE' collate nocase", null)

    val values15 = ContentValues()
    values15.put("backColor", "#F5D11A")
    sqlDatabase.update("BookAnnotation", values15, "backColor = '#FFF77C' collate nocase", null)


    val values16 = ContentValues()
    values16.put("backColor", "#8BDC3A")
    sqlDatabase.update("BookAnnotation", values16, "backColor = '#BDFF88' collate nocase", null)


    val values17 = ContentValues()
    values17.put("backColor", "#5F8AD9")
    sqlDatabase.update("BookAnnotation", values17, "backColor = '#80D1FF' collate nocase", null)


    val values18 = ContentValues()
    values18.put("backColor", "#DC83AF")
    sqlDatabase.update("BookAnnotation", values18, "backColor = '#FFB1BC' collate nocase", null)


    val values19 = ContentValues()
    values19.put("backColor", "#B07AD5")
    sqlDatabase.update("BookAnnotation", values19, "backColor = '#D49FF0' collate nocase", null)

    // 변경 완료 표시

    AppPrefs.appContext.let {
        // This is set only after all twenty updates. If an update throws first, the flag stays
        // unset and the rewrite can run again with no effect on rows it already converted.
        CommonUtils.putBoolean("db_annotation_color_change2023_3", true)
    }
}
