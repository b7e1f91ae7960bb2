/*
 * Holds a min/max Range under each of its four fields, and each stays null until it is set.
 */
package android.matchclub.ru.matchtv.rest.model;

public class ProductPrice {

    Range apple;
    Range google;
    Range huawei;
    Range yookassa;

    public Range getApple() {
        return apple;
    }

    public void setApple(Range apple) {
        this.apple = apple;
    }

    public Range getGoogle() {
        return google;
    }

    public void setGoogle(Range google) {
        this.google = google;
    }

    public Range getHuawei() {
        return huawei;
    }

    public void setHuawei(Range huawei) {
        this.huawei = huawei;
    }

    public Range getYookassa() {
        return yookassa;
    }

    public void setYookassa(Range yookassa) {
        this.yookassa = yookassa;
    }

    /**
     * Range is a non-static inner class, so code must create it through an enclosing instance, as
     * in price.new Range(). min and max default to 0, and nothing here checks that min does not
     * exceed max.
     */
    public class Range {

        int min;
        int max;

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }
    }

}
