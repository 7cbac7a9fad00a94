package app.main.ui.alerts;

import com.google.gson.reflect.TypeToken;
import com.lanvalio.messaging.mezoui.ALF;

import java.util.Map;

/** The Gson type of PREFFFLIGHT "bank_URL": provider name to payment URL. */
public class BankUrlMapType extends TypeToken<Map<String, String>> {
    public BankUrlMapType(ALF fragment) {
    }
}
