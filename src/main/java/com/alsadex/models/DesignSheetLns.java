/*
 * Concrete DesignSheetLnsBase; its constructors forward their arguments to the base unchanged.
 */
package com.alsadex.models;

public class DesignSheetLns extends DesignSheetLnsBase {

    public DesignSheetLns() {
    }

    public DesignSheetLns(Long id) {
        super(id);
    }

    /**
     * Argument order must match the base; idLnsEntity and idModule are adjacent Strings and can be
     * swapped without a compile error.
     */
    public DesignSheetLns(Long id, String btnBgEvCol, String btnBgOddCol, String btnTxtEvCol, String btnTxtOddCol, Integer tpl, String idLnsEntity, String idModule) {
        super(id, btnBgEvCol, btnBgOddCol, btnTxtEvCol, btnTxtOddCol, tpl, idLnsEntity, idModule);
    }

}
