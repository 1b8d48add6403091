/*
 * Holds one point for the time-share chart: a time label, four double values and a float heightY.
 * The five-argument constructor fills every field except heightY. heightY stays 0.0f until
 * setHeightY is called, so any code that needs it must set it separately after building the
 * entity.
 */
package com.example.entity.market.sk;

/**
 * 绘制分时图时,用到的bean
 */
public class TimesEntity {
	private String time;
	private double chengJiaoJia;
	private double chengJiaoLiang;
	private double chengJiaoE;
	private double junJia;
	private float heightY;

	/**
	 * The no-argument constructor leaves time null and every number at zero, ready to be filled
	 * through the setters.
	 */
	public TimesEntity() {
	}

	public TimesEntity(String time, double chengJiaoJia, double chengJiaoLiang, double chengJiaoE, double junJia) {
		this.junJia = junJia;
		this.time = time;
		this.chengJiaoJia = chengJiaoJia;
		this.chengJiaoLiang = chengJiaoLiang;
		this.chengJiaoE = chengJiaoE;
	}

	public double getChengJiaoJia() {
		return chengJiaoJia;
	}

	public void setChengJiaoJia(double chengJiaoJia) {
		this.chengJiaoJia = chengJiaoJia;
	}

	public double getChengJiaoLiang() {
		return chengJiaoLiang;
	}

	public void setChengJiaoLiang(double chengJiaoLiang) {
		this.chengJiaoLiang = chengJiaoLiang;
	}

	public double getChengJiaoE() {
		return chengJiaoE;
	}

	public void setChengJiaoE(double chengJiaoE) {
		this.chengJiaoE = chengJiaoE;
	}

	public double getJunJia() {
		return junJia;
	}

	public void setJunJia(double junJia) {
		this.junJia = junJia;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public float getHeightY() {
		return heightY;
	}

	public void setHeightY(float heightY) {
		this.heightY = heightY;
	}

	@Override
	public String toString() {
		// Prints time, chengJiaoJia, chengJiaoLiang, chengJiaoE and heightY, but leaves junJia
		// out.
		return "TimesEntity [time=" + time + ", chengJiaoJia=" + chengJiaoJia + ", chengJiaoLiang=" + chengJiaoLiang
				+ ", chengJiaoE=" + chengJiaoE + "heightY=" + heightY + "]";
	}

}
