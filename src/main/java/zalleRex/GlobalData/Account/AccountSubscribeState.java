/*
 * Lists the subscription states of an account and maps each one to a Russian status line through
 * getDescription.
 */
package zalleRex.GlobalData.Account;

public enum AccountSubscribeState {
    Undefined, None, Active;

    public String getDescription() {
        switch (this) {
            case Undefined:
                return "Подписка: нет данных";
            case None:
                return "Подписка: аннулирована";
            case Active:
                return "Подписка: активна";
        }
        return "";
    }
}
