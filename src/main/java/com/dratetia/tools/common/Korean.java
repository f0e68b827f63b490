package com.dratetia.tools.common;

/**
 * 한글 조합/분리 클래스
 */
public class Korean
{


	/**
	 * 초성 문자 배열
	 */
	public static final char[] FIRST_CHAR = new char[] {
			//ㄱ   ㄲ   ㄴ   ㄷ   ㄸ   ㄹ    ㅁ   ㅂ   ㅃ    ㅅ   ㅆ   ㅇ   ㅈ   ㅉ   ㅊ   ㅋ   ㅌ   ㅍ   ㅎ  
			0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e };

	/**
	 * 중성 문자 배열
	 */
	public static final char[] MIDDLE_CHAR = new char[] {
			//ㅏ   ㅐ   ㅑ   ㅒ   ㅓ   ㅔ   ㅕ   ㅖ   ㅗ   ㅘ   ㅙ   ㅚ   ㅛ   ㅜ   ㅝ   ㅞ   ㅟ   ㅠ   ㅡ   ㅢ   ㅣ
			0x314f,0x3150,0x3151,0x3152,0x3153,0x3154,0x3155,0x3156,0x3157,0x3158,0x3159,0x315a,0x315b,0x315c,0x315d,0x315e,0x315f,0x3160,0x3161,0x3162,0x3163 };

	/**
	 * 종성 문자 배열 (받침이 없는 경우는 공백)
	 */
	public static final char[] LAST_CHAR = new char[] {
			//X    ㄱ   ㄲ   ㄳ   ㄴ   ㄵ   ㄶ   ㄷ   ㄹ   ㄺ   ㄻ   ㄼ   ㄽ   ㄾ   ㄿ   ㅀ   ㅁ   ㅂ   ㅄ   ㅅ   ㅆ   ㅇ   ㅈ   ㅊ   ㅋ   ㅌ   ㅍ   ㅎ 
		0x0020, 0x3131, 0x3132, 0x3133, 0x3134, 0x3135, 0x3136, 0x3137, 0x3139, 0x313a, 0x313b, 0x313c, 0x313d, 0x313e, 0x313f, 0x3140, 0x3141, 0x3142, 0x3144, 0x3145, 0x3146, 0x3147, 0x3148, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e };

	/**
	 * 종성 인덱스를 다음 글자의 초성 인덱스로 바꾸기 위한 배열
	 * 변환할 수 없는 경우는 -1
	 */
	public static final int[] LAST_CHAR_CONVERT_ARRAY = new int[] {
			-1, 0, 1, -1, 2, -1, -1, 3, 5, -1, -1, -1, -1, -1, -1, -1, 6, 7, -1, 9, 10, 11, 12, 14, 15, 16, 17, 18 };

	/**
	 * 겹받침을 나눌 때 앞 자음만 받침으로 남기기 위해 글자 코드에 더할 값
	 */
	public static final int[] LAST_CHAR_DIVIDE_FRONT_ARRAY = new int[] {
			0, 0, 0, -2, 0, -1, -2, 0, 0, -1, -2, -3, -4, -5, -6, -7, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * 겹받침을 나눌 때 뒤 자음의 초성 인덱스
	 */
	public static final int[] LAST_CHAR_DIVIDE_REAR_ARRAY = new int[] {
			0, 0, 0, 9, 0, 12, 18, 0, 0, 0, 6, 7, 9, 16, 17, 18, 0, 0, 9, 0, 0, 0, 0, 0, 0, 0, 0, 0 };



	/**
	 * 입력받은 한글의 초성 인덱스를 반환합니다.
	 * ex) '차' -> 14. FIRST_CHAR 배열에서 14번째 인덱스가 'ㅊ'이다.
	 */
	public static int getFirstCharIndex(char ch) 
	{
		// Hangul syllables start at 0xAC00 and are laid out as initial × 588 + medial × 28 +
		// final, where 588 = 21 medials × 28 finals. For '차' (0xCC28) the offset is 8232, and 8232
		// / 588 = 14.
		int chIndex = ch < 0xAC00 ? -1 : (ch - 0xAC00) / (21 * 28);

		if(chIndex >= FIRST_CHAR.length || chIndex < 0)
		{
			chIndex = -1;
		}
		return chIndex;
	}

	/**
	 * 입력받은 한글의 초성을 반환합니다.
	 * ex) '차' -> 'ㅊ'
	 */
	public static char getFirstChar(char ch)
	{
		int chIndex = ch < 0xAC00 ? -1 : (ch - 0xAC00) / (21 * 28);

		// Characters outside the syllable range come back unchanged, so 'A' stays 'A'.
		return (chIndex < FIRST_CHAR.length && chIndex >= 0) ? FIRST_CHAR[chIndex] : ch;
	}

	/**
	 * 입력받은 한글의 중성 인덱스를 반환합니다.
	 * ex) '차' -> '0'
	 */
	public static int getMiddleCharIndex(char ch) 
	{
		int chIndex = -1;

		//한글이 아닌 경우 -1을 반환
		if(isKorean(ch) == false)
		{
			return chIndex;
		}

		//(28은 종성 개수, 21은 중성 개수)
		chIndex = ((ch - 0xAC00) / 28) % 21;

		if(chIndex >= 21 || chIndex < 0)
		{
			chIndex = -1;
		}

		return chIndex;
	}

	/**
	 * 입력받은 한글에서 받침을 뺀 글자를 반환합니다.
	 * ex) '차' -> '차'
	 * ex) '창' -> '차'
	 */
	public static char getFirstMiddleChar(char ch)
	{
		//한글이 아닐 경우 그대로 반환
		if(isKorean(ch) == false)
		{
			return ch;
		}
        
		//종성 인덱스만큼 빼면 초성과 중성만 남는다.
		int result = ch - (ch - 0xAC00) % 28;
		
		// For '창' the offset is 8253 and its final index is 21, so subtracting 21 gives '차'.
		return (char)(result);
	}

	/**
	 * 입력받은 한글의 종성 인덱스를 반환합니다.
	 * ex) '차' -> '0'
	*/
	public static int getLastCharIndex(char ch) 
	{
		int chIndex = -1;

		//한글이 아닌 경우 -1을 반환
		if(isKorean(ch) == false) 
		{
			return chIndex;
		}

		// The final index is the remainder by 28. '창' is '차' + 21, and LAST_CHAR[21] is 'ㅇ'.
		chIndex = (ch - 0xAC00) % 28;

		return chIndex;
	}
	
	/**
	 * 한글의 종성이 존재하는지 확인합니다. 
	 * ex) '깎' -> 'true'
	 * ex) '보' -> 'false'
	*/
	public static boolean isExistLastChar(char ch) 
	{	
		// Index 0 means no final and -1 means not a syllable; both give false.
		return getLastCharIndex(ch) > 0;
	}

	/**
	 * 단어 뒤에 붙일 조사 '이' 또는 '가'를 반환합니다.
	 */
	public static String getIGA(String word)
	{
        if(word == null || word.length() <= 0)
        {
        	// An empty or null word takes the form used after a vowel.
        	return "가";
        }
        
        // A last character that is not a syllable also gets "가", since its final index is not
        // above 0.
        if(isExistLastChar(word.charAt(word.length() - 1)))
        {
            return "이";
        }
        
        return "가";
	}
		
	/**
	 * 단어 뒤에 붙일 조사 '으로' 또는 '로'를 반환합니다.
	 */
	public static String getURO(String word) 
	{
		if(word == null || word.length() <= 0)
		{
			return "로";
		}
		
		if(isExistLastChar(word.charAt(word.length() - 1)))
		{
		    return "으로";
		}
		
		return "로";
	}
    
  /**
   * 한글 조합 문자여부 파악.
   */
  public static boolean isKorean(char ch) 
  {
	  // The upper bound is 19 initials × 588 = 11172 codes from 0xAC00.
	  int chIndex = ch < 0xAC00 ? -1 : (ch - 0xAC00) / (21 * 28);
		
	  if(chIndex < 0 || chIndex >= FIRST_CHAR.length)
	  {
		  return false;
	  }
		
	  return true;
  }
}
