/*
 * Extends the parent recognition parameters by adding two string keys, one int key and one boolean
 * key to the inherited name lists.
 */
package liulan.com.zdl.tml.bean;

import java.util.Arrays;

import liulan.com.zdl.tml.biz.CommonRecogParams;

public class OnlineRecogParams extends CommonRecogParams {
    private static final String TAG = "OnlineRecogParams";

    public OnlineRecogParams() {
        super();

        // addAll adds to the lists the parent constructor prepared rather than replacing them.
        stringParams.addAll(Arrays.asList("_language", "_model"));
        intParams.addAll(Arrays.asList("prop"));
        boolParams.addAll(Arrays.asList("disable-punctuation"));

    }


}
