package com.garvirio.crema.module.common;

/**
 * Intent actions of the e-ink device's own account app: the login hands the signed-in account to it
 * and the logout removes it again (only on the device models that have it).
 */
public final class Const {
    public static final String ADD_ACCOUNT_ACTION = "kr.co.belrolor.action.ADD_ACCOUNT";
    public static final String REMOVE_ACCOUNT_ACTION = "kr.co.belrolor.action.REMOVE_ACCOUNT";

    private Const() {
    }
}
