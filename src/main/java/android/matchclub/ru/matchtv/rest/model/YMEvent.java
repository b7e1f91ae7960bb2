package android.matchclub.ru.matchtv.rest.model;

import com.google.gson.Gson;

/**
 * Analytics event serialised to JSON with Gson; a null parameters object is omitted by Gson's
 * default settings.
 */
public class YMEvent {
    public String page;
    public String chapter;
    public String element;
    public String element_group;
    public String action;
    public Parameters parameters;


    /**
     * Every field defaults to an empty string, so Gson always emits all keys unless a field is set
     * to null.
     */
    public static class Parameters {
        public String event_name = ""; //константа «Event»
        public String event_type = ""; //тип события.
        public String ui_type = ""; //тип UI-элемента.
        public String ui_name = ""; //название UI-элемента.
        public String event_group = ""; //атрибут группы событий
        public String placement = ""; //расположение UI-элемента на странице
        public String target_url = ""; //куда ушел клиент по нажатию на кнопку
        public String action_type = ""; //этап процесса. Строка, которая показывает, на каком этапе пользователь находится в UI-элементе.
        public String result_value = ""; //Результат действия при помощи binary value per parameter
        public String video_id = ""; //ID видео
        public String passmedia_id = ""; //ID сессии проигрывания
        public String user_agent_id = ""; //константа «Android», «Web», «Appletv» и т.д.
        public String cid = ""; //пользовательский ID устройства
        public String user_auth = ""; //авторизованный ли пользователь.
        public String user_subscription = ""; //была ли активна подписка у пользователя на момент захода на страницу (если подписка активна, то выставляется «1», если нет, то стоит «0»)
        public String user_subscription_id = "";//название подписки в фигурных скобках.
        public String device_model = ""; //модель телефона
        public String device_manufacturer = "";//производитель телефона.
        public String event_json = "";//сюда можно пихать все, что захочется - json со всем, что угодно.
        public String ab_name = ""; //имя А/В теста
        public String ab_variant = ""; //ветка в А/В тесте.
    }

    public String getJson(){
        // Creates a new Gson instance on every call.
        return new Gson().toJson(this);
    }
}
