package app.alert.adapter;

import java.util.ArrayList;

/** A list of sender numbers or names, as the list screens split them from the list files. */
public class SenderList extends ArrayList<String> {

    /** The index of the first element that ends with {@code tail} (a number's last digits), or -1. */
    public int indexOfTail(String tail) {
        for (int i = 0; i < size(); i++) {
            if (get(i).endsWith(tail)) {
                return i;
            }
        }
        return -1;
    }
}
