package com.lanvalio.messaging.mezoui;

import com.lanvalio.R;

/** Lets messages through by their content: AllowKeywords.txt and lsatable. */
public class ActivityAddWordAllowV2 extends ActivityAddWordV2 {
    public ActivityAddWordAllowV2() {
        keywordFile = "AllowKeywords.txt";
        table = "lsatable";
        title = R.string.allow_content;
    }
}
