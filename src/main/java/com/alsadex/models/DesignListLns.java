/*
 * Concrete DesignListLnsBase; each constructor only forwards its arguments to the matching base
 * constructor and adds no fields or behaviour.
 */
package com.alsadex.models;

public class DesignListLns extends DesignListLnsBase {

    public DesignListLns() {
    }

    public DesignListLns(Long id) {
        super(id);
    }

    /**
     * Forwards all thirty-four arguments in the same order as DesignListLnsBase's full
     * constructor; because most are Strings, any reordering there must be mirrored here exactly,
     * or values land in the wrong fields without a compile error.
     */
    public DesignListLns(Long id, String bgEvenCol, String bgHighCol, String bgOddCol, String borderCol, String chevCol, String favBgCol, String favICol, String lGpBgCol, String lGpTxtCol, String ltBgEvCol, String ltBgHighCol, String ltBgOddCol, String ltTxtEvCol, String ltTxtHighCol, String ltTxtOddCol, Integer mlSubTitle, Integer mlSubTitle2, Integer mlTitle, String tlEvenCol, String tlFooterCol, String tlHeaderCol, String tlHighCol, String tlOddCol, String txtEvenCol, String txtHighCol, String txtOddCol, String bgBmCol, String gpBgCol, String gpItBgCol, String gpItTxtCol, String phImCol, Integer tpl, String idModule) {
        super(id, bgEvenCol, bgHighCol, bgOddCol, borderCol, chevCol, favBgCol, favICol, lGpBgCol, lGpTxtCol, ltBgEvCol, ltBgHighCol, ltBgOddCol, ltTxtEvCol, ltTxtHighCol, ltTxtOddCol, mlSubTitle, mlSubTitle2, mlTitle, tlEvenCol, tlFooterCol, tlHeaderCol, tlHighCol, tlOddCol, txtEvenCol, txtHighCol, txtOddCol, bgBmCol, gpBgCol, gpItBgCol, gpItTxtCol, phImCol, tpl, idModule);
    }

}
