/*
 * Resolves GameSelectActivity's options menu by the resource name "menu_gameselect" in the
 * activity's own package.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import com.quamedor.easyapp.injection.IMenuInject;

public class GameSelectActivity$$MenuInjector<TARGET extends GameSelectActivity>
        implements IMenuInject<TARGET> {
    @Override
    public int menu(TARGET target){
        return target.getResources().getIdentifier("menu_gameselect", "menu", target.getPackageName());
    }
}
