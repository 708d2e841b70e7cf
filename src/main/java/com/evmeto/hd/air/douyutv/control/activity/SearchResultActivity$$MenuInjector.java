/*
 * Resolves the options menu for SearchResultActivity by name through the activity's own resources;
 * a missing menu yields id 0.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import com.quamedor.easyapp.injection.IMenuInject;

public class SearchResultActivity$$MenuInjector<TARGET extends SearchResultActivity> implements IMenuInject<TARGET> {
    @Override
    public int menu(TARGET target) {
        return target.getResources().getIdentifier("menu_searchresult", "menu", target.getPackageName());
    }
}
