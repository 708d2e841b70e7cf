/*
 * Supplies MainActivity's menu resource id by resolving menu_main in the activity's own package.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import com.quamedor.easyapp.injection.IMenuInject;

public class MainActivity$$MenuInjector<TARGET extends MainActivity> implements IMenuInject<TARGET> {
    @Override
    public int menu(final TARGET target) {
        return target.getResources().getIdentifier("menu_main", "menu", target.getPackageName());
    }
}
