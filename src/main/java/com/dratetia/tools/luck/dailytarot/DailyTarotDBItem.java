/*
 * Holds one daily-tarot record: the constructor copies each underscore-prefixed argument into its
 * matching public field, and toString joins all nine fields with tabs.
 */
package com.dratetia.tools.luck.dailytarot;

public class DailyTarotDBItem {

    public int num;                                 // 순번
    public int direction;                           // 방향
    public String cardTitle;                        // 카드 명칭
    public String mean1;                            // 카드의 의미(正)
    public String mean2;                            // 카드의 의미(逆)
    public String total;                            // 총평
    public String love;                             // 애정
    public String money;                            // 장사운
    public String health;                           // 건강

    /**
     * Arguments are stored exactly as given with no checks, so a null string stays null here and
     * prints as "null" in toString.
     */
    public DailyTarotDBItem(int _num, int _direction, String _cardTitle, String _mean1, String _mean2, String _total, String _love, String _money, String _health) {
        num = _num;
        direction = _direction;
        cardTitle = _cardTitle;
        mean1 = _mean1;
        mean2 = _mean2;
        total = _total;
        love = _love;                            // 애정
        money = _money;                            // 장사운
        health = _health;
    }

    /**
     * The column order matches both the field declaration order and the constructor's parameter
     * order.
     */
    public String toString() {
        return (num + "\t" + direction + "\t" + cardTitle + "\t" + mean1 + "\t" + mean2 + "\t" + total + "\t" + love + "\t" + money + "\t" + health);
    }
}
