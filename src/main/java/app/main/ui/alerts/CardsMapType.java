package app.main.ui.alerts;

import app.data.model.Reminder;

import com.google.gson.reflect.TypeToken;
import com.lanvalio.messaging.mezoui.ALF;

import java.util.Map;

/** The Gson type of ALL_CARDS "cards": a key to Reminder map. */
public class CardsMapType extends TypeToken<Map<String, Reminder>> {
    public CardsMapType(ALF.CalendarAdapter adapter) {
    }
}
