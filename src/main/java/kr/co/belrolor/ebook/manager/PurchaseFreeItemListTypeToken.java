/*
 * Type token for an ArrayList of PurchaseFreeItem, letting Gson fill that list from a JSON array
 * despite type erasure.
 */
package kr.co.belrolor.ebook.manager;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import kr.co.belrolor.ebook.data.remote.model.purchase.PurchaseFreeItem;

public final class PurchaseFreeItemListTypeToken extends TypeToken<ArrayList<PurchaseFreeItem>> {
}
