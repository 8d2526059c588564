/*
 * Mutable holder for one draw: an integer id, a date and six numbers, all kept as strings except
 * the id. HistoryXmlHandler fills it through package-private setters, so outside app.lottery
 * instances cannot be created and only setDrawId can change them.
 */
package app.lottery;

public class HistoryData {
    private Integer drawId;
    private String drawDate;
    /**
     * Numbers are kept as the trimmed element text, not parsed, so no range or format check is
     * applied.
     */
    private String number1;
    private String number2;
    private String number3;
    private String number4;
    private String number5;
    private String number6;

    HistoryData() {
    }

    public String getDrawDate() {
        return this.drawDate;
    }

    public String getNumber1() {
        return this.number1;
    }

    public String getNumber2() {
        return this.number2;
    }

    public String getNumber3() {
        return this.number3;
    }

    public String getNumber4() {
        return this.number4;
    }

    public String getNumber5() {
        return this.number5;
    }

    public String getNumber6() {
        return this.number6;
    }

    void setDrawDate(String drawDate) {
        this.drawDate = drawDate;
    }

    /**
     * drawId has no getter and shows only in toString.
     */
    public void setDrawId(Integer drawId) {
        this.drawId = drawId;
    }

    void setNumber1(String number1) {
        this.number1 = number1;
    }

    void setNumber2(String number2) {
        this.number2 = number2;
    }

    void setNumber3(String number3) {
        this.number3 = number3;
    }

    void setNumber4(String number4) {
        this.number4 = number4;
    }

    void setNumber5(String number5) {
        this.number5 = number5;
    }

    void setNumber6(String number6) {
        this.number6 = number6;
    }

    /**
     * Strings are quoted and the id is not; an unset field prints as null.
     */
    public String toString() {
        return "HistoryData{id=" + this.drawId + ", drawdate='" + this.drawDate + "', no1='" + this.number1 + "', no2='" + this.number2 + "', no3='" + this.number3 + "', no4='" + this.number4 + "', no5='" + this.number5 + "', no6='" + this.number6 + "'}";
    }
}
