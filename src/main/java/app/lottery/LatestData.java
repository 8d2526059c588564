/*
 * Mutable holder for one draw's details: date, six numbers, six special numbers, winner, prize and
 * an updated value, all strings. LatestXmlHandler fills it from trimmed element text, and any
 * field whose element is absent stays null.
 */
package app.lottery;

public class LatestData {
    private String drawDate;
    private String number1;
    private String number2;
    private String number3;
    private String number4;
    private String number5;
    private String number6;
    /**
     * Prize and winner are free text; no numeric form is enforced.
     */
    private String prize;
    /**
     * Special numbers come from elements sno1 to sno6, as number1 to number6 come from no1 to no6.
     */
    private String specialNumber1;
    private String specialNumber2;
    private String specialNumber3;
    private String specialNumber4;
    private String specialNumber5;
    private String specialNumber6;
    /**
     * updated is stored as raw text, with no date parsing.
     */
    private String updated;
    private String winner;

    /**
     * Package-private, so only code in app.lottery can create one.
     */
    LatestData() {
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

    public String getPrize() {
        return this.prize;
    }

    public String getSpecialNumber1() {
        return this.specialNumber1;
    }

    public String getSpecialNumber2() {
        return this.specialNumber2;
    }

    public String getSpecialNumber3() {
        return this.specialNumber3;
    }

    public String getSpecialNumber4() {
        return this.specialNumber4;
    }

    public String getSpecialNumber5() {
        return this.specialNumber5;
    }

    public String getSpecialNumber6() {
        return this.specialNumber6;
    }

    public String getUpdated() {
        return this.updated;
    }

    public String getWinner() {
        return this.winner;
    }

    /**
     * Setters for the date and the first five numbers are package-private; the rest are public, so
     * outside code can change those fields on a returned record.
     */
    void setDrawDate(String drawDate) {
        this.drawDate = drawDate;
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

    public void setNumber6(String number6) {
        this.number6 = number6;
    }

    public void setPrize(String prize) {
        this.prize = prize;
    }

    public void setSpecialNumber1(String specialNumber1) {
        this.specialNumber1 = specialNumber1;
    }

    public void setSpecialNumber2(String specialNumber2) {
        this.specialNumber2 = specialNumber2;
    }

    public void setSpecialNumber3(String specialNumber3) {
        this.specialNumber3 = specialNumber3;
    }

    public void setSpecialNumber4(String specialNumber4) {
        this.specialNumber4 = specialNumber4;
    }

    public void setSpecialNumber5(String specialNumber5) {
        this.specialNumber5 = specialNumber5;
    }

    public void setSpecialNumber6(String specialNumber6) {
        this.specialNumber6 = specialNumber6;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    /**
     * Prints the sixteen fields in the order date, no1 to no6, sno1 to sno6, winner, prize,
     * updated, each quoted, so an unset field shows as 'null'.
     */
    public String toString() {
        return "LatestData{drawdate='" + this.drawDate + "', no1='" + this.number1 + "', no2='" + this.number2 + "', no3='" + this.number3 + "', no4='" + this.number4 + "', no5='" + this.number5 + "', no6='" + this.number6 + "', sno1='" + this.specialNumber1 + "', sno2='" + this.specialNumber2 + "', sno3='" + this.specialNumber3 + "', sno4='" + this.specialNumber4 + "', sno5='" + this.specialNumber5 + "', sno6='" + this.specialNumber6 + "', winner='" + this.winner + "', prize='" + this.prize + "', updated='" + this.updated + "'}";
    }
}
