package com.dratetia.tools.luck.dailyzodiacal;

public class DailyZodiacalDBItem {

    public int num;                                 // 운세번호
    public String total;                            // 총평
    public String guide;                            // 주의요령
    public String guidePoint;                       // 요령사항
    public String age1;                             // 피해야 할 나이
    public String age2;                             // 조심해야 할 나이
    public String age3;                             // 운 트일 나이
    public String age0;                             // 게으르면 망하는 나이

    public String toString() {
        return (num + "\t" + total + "\t" + guide + "\t" + guidePoint + "\t" + age0 + "\t" + age1 + "\t" + age2 + "\t" + age3);
    }
}
