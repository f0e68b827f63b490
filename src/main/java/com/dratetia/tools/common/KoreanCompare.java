/*
 * Decides whether a typed query is a prefix of a stored name while allowing for Korean syllables
 * that are still being typed. The constructor builds three arrays of equal length from the name
 * with spaces removed and letters uppercased: the characters themselves, each syllable's initial
 * consonant, and each syllable without its final consonant. isInclude compares the query against
 * these position by position and gives extra leniency only to the query's last character.
 */
package com.dratetia.tools.common;

/**
 * 한글 비교 클래스
 *
 */
public class KoreanCompare
{
	/**
	 * 이름
	 *
	 */
	private String name;

	/**
	 * 공백을 제외하고 대문자로 바꾼 이름 배열
	 */
	private char[] nonSpaceName;

	/**
	 * 한글은 초성만 남긴 이름 배열
	 */
	private char[] consonantName;

	/**
	 * 종성을 제외한 초성중성만을 저장하는 배열
	 */
	private char[] exceptFinalConsonantName;

	/**
	 * 생성자
	 *
	 */
	public KoreanCompare(String _name)
	{
		this.name = (_name == null ? "" : _name);
		this.nonSpaceName = KoreanCompare.getNonSpace(name).toUpperCase().toCharArray();
		this.consonantName = KoreanCompare.getConsonant(nonSpaceName).toCharArray();
		this.exceptFinalConsonantName = KoreanCompare.getExceptFinalConsonant(nonSpaceName).toCharArray();
	}

	/**
	 * 이름 받기
	 *
	 */
	public String getName()
	{
		return this.name;
	}

	/**
	 * 비교 하는 이름이 문자열에 포함되는지 여부 리턴.
	 *
	 */
	public boolean isInclude(String otherName)
	{
		boolean result = false;
		char[] nonSpaceOtherName = KoreanCompare.getNonSpace(otherName).toUpperCase().toCharArray();

		// Queries longer than the name, or empty once spaces are removed, never match.
		if(nonSpaceOtherName.length > this.nonSpaceName.length || nonSpaceOtherName.length == 0)
		{
			return result;
		}

		for(int i = 0; i < nonSpaceOtherName.length; i++)
		{
			// A typed character matches if it equals the name character or, for Hangul, that
			// character's initial consonant; e.g. "ㄱ" matches "김".
			if(nonSpaceOtherName[i] == this.nonSpaceName[i] || nonSpaceOtherName[i] == this.consonantName[i])
			{
				continue;
			}

			// Only the last typed character may be incomplete; any earlier mismatch fails.
			if(i != nonSpaceOtherName.length - 1)
			{
				return result;
			}

			// e.g. name "강" with query "가".
			if(nonSpaceOtherName[i] == this.exceptFinalConsonantName[i])
			{
				//마지막 글자에서 받침만 빠진 경우
				return true;
			}

			//겹받침의 앞 자음까지만 입력된 경우도 일치로 본다.
			int lastCharIndex = Korean.getLastCharIndex(this.nonSpaceName[i]);
			// Covers a name syllable with a double final consonant where the query has only the
			// front part: name "닭", query "달" ('닭' minus 1).
			if(lastCharIndex > 0 && Korean.LAST_CHAR_DIVIDE_FRONT_ARRAY[lastCharIndex] != 0)
			{
				char nowChar = (char)(this.nonSpaceName[i] + Korean.LAST_CHAR_DIVIDE_FRONT_ARRAY[lastCharIndex]);
				if(nonSpaceOtherName[i] == nowChar)
				{
					continue;
				}
			}
			
			// The carry-over cases below need a following name character to take the moved
			// consonant.
			if(nonSpaceOtherName.length >= this.nonSpaceName.length)
			{
				return result;
			}

			lastCharIndex = Korean.getLastCharIndex(nonSpaceOtherName[i]);
			// -1 means non-Hangul and 0 means no final consonant, so there is nothing to carry
			// over.
			if(lastCharIndex == -1 || lastCharIndex == 0)
				return result;

			//입력된 받침이 다음 글자의 초성으로 넘어가는 경우인지 확인한다.
			if(Korean.LAST_CHAR_CONVERT_ARRAY[lastCharIndex] >= 0)
			{
				// Subtracting the final-consonant index leaves the bare syllable, because the
				// final consonant is the lowest part of the code. E.g. name "가나", query "간": '간'
				// minus 4 is '가', and ㄴ moved forward equals the initial of '나'.
				char nowChar = (char)(nonSpaceOtherName[i] - lastCharIndex);
				char nextChar = Korean.FIRST_CHAR[Korean.LAST_CHAR_CONVERT_ARRAY[lastCharIndex]];
				if(nowChar != this.nonSpaceName[i] || nextChar != this.consonantName[i + 1])
				{
					return result;
				}
			}
			else
			{
				// For a double final consonant, the front part stays and the rear part must begin
				// the next name character: query "닭" matches name "달가".
				char nowChar = (char)(nonSpaceOtherName[i] + Korean.LAST_CHAR_DIVIDE_FRONT_ARRAY[lastCharIndex]);
				char nextChar = Korean.FIRST_CHAR[Korean.LAST_CHAR_DIVIDE_REAR_ARRAY[lastCharIndex]];
				if(nowChar != this.nonSpaceName[i] || nextChar != this.consonantName[i + 1])
				{
					return result;
				}
			}
		}

		return true;
	}

	/**
	 * 빈 공간이 없는 문자열 얻기.
	 *
	 */
	public static String getNonSpace(String name)
	{
		// Null, or text that trims to nothing, gives ""; otherwise only ' ' is removed, so tabs
		// stay.
		if(name == null || name.trim().length() == 0)
		{
			return "";
		}

		StringBuffer sb = new StringBuffer();
		char[] nameArray = name.toCharArray();

		for(int i = 0; i < nameArray.length; i++)
		{
			if(nameArray[i] == ' ')
			{
				continue;
			}

			sb.append(nameArray[i]);
		}

		return sb.toString();
	}

	/**
	 * 자음 문자열 얻기
	 *
	 */
	public static String getConsonant(String name)
	{
		return (name == null ? "" : getConsonant(name.toCharArray()));
	}

	/**
	 * 자음 문자열 얻기
	 *
	 */
	public static String getConsonant(char[] name)
	{
		if(name == null || name.length == 0)
		{
			return "";
		}

		StringBuffer sb = new StringBuffer();

		for(int i = 0; i < name.length; i++)
		{
			sb.append(Korean.getFirstChar(name[i]));
		}

		return sb.toString();
	}

	/**
	 * 종성을 제외한 문자열 얻기
	 *
	 */
	public static String getExceptFinalConsonant(String name)
	{
		return (name == null ? "" : getExceptFinalConsonant(name.toCharArray()));
	}

	/**
	 * 종성을 제외한 문자열 얻기
	 *
	 */
	public static String getExceptFinalConsonant(char[] name)
	{
		if(name == null || name.length == 0)
		{
			return "";
		}

		StringBuffer sb = new StringBuffer();

		for(int i = 0; i < name.length; i++)
		{
			sb.append(Korean.getFirstMiddleChar(name[i]));
		}

		return sb.toString();
	}
}
