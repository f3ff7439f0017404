/**
 * A player's profile (reply 16), shown in a dialog. Callers that ask for a profile keep the
 * player's avatar in selectedAvatar (and the name in selectedName) until the reply arrives.
 * The dialog offers to add the player as a friend (ReloadAction).
 */
public final class PlayerSelection {
    public static short selectedAvatar;
    public static String selectedName;

    public int userId;
    public String userName;
    public String fullName;
    public String money;
    public String level;
    public String levelPercent;
    public String wins;
    public String losses;
    public String quits;

    public final void show(boolean closeCurrent) {
        String text = new StringBuffer().append(userName).append("\n")
                .append(fullName).append("\n")
                .append(money).append("\n")
                .append(PropertiesLoader.lookup("081")).append(" ").append(level)
                .append(" (").append(levelPercent).append("%)\n")
                .append(PropertiesLoader.lookup("136")).append(": ").append(wins).append("\n")
                .append(PropertiesLoader.lookup("137")).append(": ").append(losses).append("\n")
                .append(PropertiesLoader.lookup("139")).append(": ").append(quits).toString();
        Command2 addFriend = null;
        if (userId != GameMidlet.user.id) {
            addFriend = new Command2(PropertiesLoader.lookup("157"), new ReloadAction(this));
        }
        Dialog.showMessage(text, addFriend, null, GameMidlet.backCommand, closeCurrent);
    }
}
