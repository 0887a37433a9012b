/*
 * Generates operands for arithmetic drill questions and checks answers through the current QandA.
 * A single time-seeded Random is shared by all generators. Callers pass in arrays to fill, and
 * these must hold at least kousuu elements.
 */
package com.pelretia.calctest;

import java.util.Random;

//
// 問題を解くのに必要な処理を集めたクラス
// 
public class ProcQandA {
	/**
	 * Must be set before GetQuestion or isCorrect are called, since both dereference it directly.
	 */
	QandA m_currentQA;
	Random m_rnd = new Random();
	
	ProcQandA(){
		long t = System.currentTimeMillis();
		// Seeding with the current time gives a different operand sequence on each run.
		m_rnd.setSeed(t);
	}
	// 次の問題の準備
	void PrepareNextQandA(){
		
	}
	// 問題文を取得
	String GetQuestion(){
		return m_currentQA.getQuestion();
	}
	// 答えの正否
	boolean isCorrect(String ans){
		return m_currentQA.isCorrect(ans);
	}
	// 設定された桁数の数をkousuu個が個数設定	
	void GetOneNumbers(int[] number, int kousuu){
		// Fills indexes 0 to kousuu-1 with values 0 to 9 and leaves the rest untouched.
		for(int i = 0; i < kousuu; i++){
			// 0-9の間の整数を得る
			int n = m_rnd.nextInt(10);
			number[i] = n;
		}
	}
	// かけ算用のnumbersの取得
	void GetKakezanNumbers(int[] numbers, int kousuu, int carry){
		int answer;
		while(true){
			// 数の取得
			answer = 1;
			for(int i = 0; i < kousuu; i++){
				// 1-9の間の整数を得る
				numbers[i] = m_rnd.nextInt(9) + 1;
				answer *= numbers[i];
			}
			// 繰り上がり貸しの有無の取得をする
			if(carry == 0){
				if(answer < 10){
					// 繰り上がりなし
					break;
				}
			} else if(carry == 1) {
				// 繰り上がりあり
				break;
			}
			
		}
	}
	// 加算の処理
	int AddNumbers(int[] number, int kousuu){
		int result = 0;

		for(int i = 0; i < kousuu; i++){
			result += number[i];
		}
		return result;
	}
	// 引き算の処理
	int HikizanNumbers(int[] number, int kousuu){
		// Subtracts the later operands from the first; {9, 3, 2} gives 4, and the result can be
		// negative.
		int result = number[0];
		for(int i = 1; i < kousuu; i++){
			result -= number[i];
		}
		return result;
	}
	// ketasuu桁の数を生成
	int GetKetaOneNumber(int ketasuu){
		// For ketasuu 2, min is 10, max is 99 and range is 90, so the result falls in 10 to 99.
		int min = (int)Math.pow( 10, ketasuu - 1);
		int max = (int)Math.pow(10, ketasuu) - 1;
		int range = max - min + 1;
		int n = m_rnd.nextInt(range);
		return n + min;
	}
	// 0ではない数字の取得
	int GetKetaOneNumberNoZero(int ketasuu){
		int min = (int)Math.pow( 10, ketasuu - 1);
		int max = (int)Math.pow(10, ketasuu) - 1;
		int range = max - min + 1;
		int a = 0;
		while(true){
			a = m_rnd.nextInt(range);
			a += min;
			// For ketasuu 1 or more, min is at least 1, so the first draw already passes this
			// check.
			if(0 < a){
				// 0でなければ、はい終わり
				break;
			} 
		}
		return a;
	}
	// 設定された桁数の数をkousuu個が個数設定	
	void GetKetaOneNumbers(int[] number, int ketasuu, int kousuu){
		// ketasuu is not used: like GetOneNumbers, this yields single digits 0 to 9.
		for(int i = 0; i < kousuu; i++){
			// 0-9の間の整数を得る
			int n = m_rnd.nextInt(10);
			number[i] = n;
		}
	}	
}
