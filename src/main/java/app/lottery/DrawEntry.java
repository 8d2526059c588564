package app.lottery;

/**
 * One ball row of the hot/cold feed: the ball number, its open and unopen counts and flags, its
 * draw count and the red, blue and hot/cold flags, all kept as text.
 */
public class DrawEntry {
    private Integer drawId;
    private String number;
    private String openCount;
    private String unopenCount;
    private String openFlag;
    private String unopenFlag;
    private String count;
    private String redFlag;
    private String blueFlag;
    private String hotCoolFlag;

    DrawEntry() {
    }

    public String getNumber() {
        return this.number;
    }

    public String getOpenCount() {
        return this.openCount;
    }

    public String getUnopenCount() {
        return this.unopenCount;
    }

    public String getOpenFlag() {
        return this.openFlag;
    }

    public String getUnopenFlag() {
        return this.unopenFlag;
    }

    public String getCount() {
        return this.count;
    }

    public String getRedFlag() {
        return this.redFlag;
    }

    public String getBlueFlag() {
        return this.blueFlag;
    }

    public String getHotCoolFlag() {
        return this.hotCoolFlag;
    }

    public void setDrawId(Integer drawId) {
        this.drawId = drawId;
    }

    void setNumber(String number) {
        this.number = number;
    }

    void setOpenCount(String openCount) {
        this.openCount = openCount;
    }

    void setUnopenCount(String unopenCount) {
        this.unopenCount = unopenCount;
    }

    void setOpenFlag(String openFlag) {
        this.openFlag = openFlag;
    }

    void setUnopenFlag(String unopenFlag) {
        this.unopenFlag = unopenFlag;
    }

    void setCount(String count) {
        this.count = count;
    }

    void setRedFlag(String redFlag) {
        this.redFlag = redFlag;
    }

    void setBlueFlag(String blueFlag) {
        this.blueFlag = blueFlag;
    }

    void setHotCoolFlag(String hotCoolFlag) {
        this.hotCoolFlag = hotCoolFlag;
    }
}
