package app.core.alerts;

import com.google.gson.reflect.TypeToken;
import com.lanvalio.TestTabs.Prev_Alarm;

import java.util.Map;

/** The Gson type of PREFFFLIGHT "bank_URL": provider name to payment URL. */
public class BankUrlTypeFactory extends TypeToken<Map<String, String>> {
    public BankUrlTypeFactory(Prev_Alarm activity) {
    }
}
