package com.lanvalio.messaging.mezoui;

/** The country picker of the allow screen; it answers with the "countryCodeAllow" broadcast. */
public class SearchCAllow extends SearchC {
    public SearchCAllow() {
        pickedAction = "countryCodeAllow";
    }
}
