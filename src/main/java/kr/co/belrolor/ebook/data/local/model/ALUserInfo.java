/*
 * Serializable holder for a user's id, name and email, each defaulting to empty.
 */
package kr.co.belrolor.ebook.data.local.model;

import java.io.Serializable;

public class ALUserInfo implements Serializable {
    public String userId = "";
    public String userName = "";
    public String userEmail = "";

}
