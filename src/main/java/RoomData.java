/**
 * Plain record of profile fields: name, birth date parts and hour, status, note, province and an
 * optional password change.
 */
public final class RoomData {
    public String fullName;
    public byte birthDay;
    public byte birthMonth;
    public short birthYear;
    public byte calendar;
    public String birthHour;
    public String canChi;
    public String status;
    public boolean changePassword;
    public String oldPassword;
    public String newPassword;
    public String note;
    public byte province;
}
