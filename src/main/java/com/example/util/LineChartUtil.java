/*
 * Configures MPAndroidChart line, bar and pie charts and builds the data they draw. Some methods
 * style a chart and fill it in one call from ready-made entries: setLineChart, setPieChart, both
 * setBarChart overloads and setLineChartMany. Others split the work in two: generateDataLine or
 * generateDataBar turns one map of a list into LineData or BarData, then setLineCharStyle or
 * setBarCharStyle styles a chart, attaches that data and animates it. The class holds no fields,
 * so all state lives in the chart objects passed in. Values pair by position with the x-axis label
 * list.
 */
package com.example.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class LineChartUtil {
	
	/**
	 * Styles the chart and fills it with one line. Points, value text and axis text use the given
	 * color, while the line itself takes a random color from the pool built below. Each entry's x
	 * index should point into xValues.
	 */
	public void setLineChart(LineChart lineChart, List<String> xValues, List<Entry> yValues, String name, int color){
		
		
		// Pool of five library color templates plus holo blue; here it only decides the line
		// color.
		ArrayList<Integer>		colors				= new ArrayList<Integer>();
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());
		
		// Math.random() is below 1, so the index stays in 0..size-1: with 5 colors, 0.93 * 5 =
		// 4.65 truncates to 4, the last slot.
		int randomColor 			= (int) (Math.random() * colors.size());
		
		lineChart.getAxisRight().setEnabled(false);//右侧轴线是否启用
		lineChart.setDrawGridBackground(false);//图表区域的背景
		lineChart.setTouchEnabled(false);//是否启用触摸
		lineChart.setDescription(null);//图表说明
		YAxis yAxis = lineChart.getAxisLeft();
		yAxis.setTextColor(color);
		// Asks for about four left-axis labels without forcing that exact count.
		yAxis.setLabelCount(4, false);
		// The left axis minimum follows the data instead of being pinned at zero.
		yAxis.setStartAtZero(false);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setTextColor(color);
		xAxis.setDrawAxisLine(true);
		xAxis.setLabelsToSkip(0);//设置跳过的Label数目
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴到底部
		xAxis.setDrawGridLines(false);//不绘制网格线
		// Keeps the first and last x labels inside the chart bounds.
		xAxis.setAvoidFirstLastClipping(true);
		Legend legend = lineChart.getLegend();
		legend.setTextColor(color);
		
		LineDataSet set1;
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		// create a dataset and give it a type
		set1 = new LineDataSet(yValues, name);
		set1.setDrawCubic(true);//设置曲线为圆滑的线
		set1.setLineWidth(1f);//设置线宽
		set1.setDrawCircles(true);//设置是否绘制点
		set1.setCircleColor(color);//设置点的颜色
		set1.setDrawCircleHole(false);//设置是否绘制点的内心
		set1.setCircleSize(2f);//设置点的大小
		set1.setDrawValues(true);//设置是否显示数值
		set1.setValueTextColor(color);//设置数值颜色
		set1.setValueTextSize(8f);
		set1.setColor(colors.get(randomColor));//设置曲线颜色
		// add the datasets
		dataSets.add(set1);
		// create a data object with the datasets
		LineData data = new LineData(xValues,dataSets);
		// set data
		lineChart.setData(data);
		
	}
	
	/**
	 * Second step after generateDataLine: it applies the same styling as setLineChart, adds
	 * rotated x labels, then attaches and animates the data. The data must really be LineData, or
	 * the cast below throws ClassCastException.
	 */
	public void setLineCharStyle(LineChart lineChart,ChartData<?> data,int color){
		
		lineChart.getAxisRight().setEnabled(false);//右侧轴线是否启用
        lineChart.setDrawGridBackground(false);//图表区域的背景
        lineChart.setTouchEnabled(false);//是否启用触摸
        lineChart.setDescription(null);//图表说明
		
    	YAxis yAxis =lineChart.getAxisLeft();
    	yAxis.setTextColor(color);
		yAxis.setLabelCount(4, false);
    	yAxis.setStartAtZero(false);
    	    	
    	XAxis xAxis = lineChart.getXAxis();
    	xAxis.setTextColor(color);
    	xAxis.setDrawAxisLine(true);
    	xAxis.setLabelsToSkip(0);//设置跳过的Label数目
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴到底部
        xAxis.setDrawGridLines(false);//不绘制网格线
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelRotationAngle(30f);//设置Label旋转角度
		
		Legend legend = lineChart.getLegend();
		legend.setTextColor(color);
		
		lineChart.setData((LineData) data);
        // Runs after setData so the new data is what animates, 1000 ms on each axis.
        lineChart.animateXY(1000, 1000);
	}
	
	/**
	 * Reads the map at index datatype: "Name" for the legend, "columnKeys" for x labels and "list"
	 * for values. A datatype outside the list throws IndexOutOfBoundsException. A missing or
	 * non-JSONArray key fails with NullPointerException or ClassCastException.
	 */
	public LineData generateDataLine(int datatype,List<Map<String, Object>> list,int color){
		
		String name = (String) list.get(datatype).get("Name");
		List<String> xLables = new ArrayList<String>();
		
		JSONArray labelsJson = (JSONArray) list.get(datatype).get("columnKeys");
		
		for (int i = 0; i < labelsJson.length(); i++) {

			String str = labelsJson.optString(i);
			xLables.add(str);
		}
		
		JSONArray valueJson = (JSONArray) list.get(datatype).get("list");
		
		ArrayList<Entry> values = new ArrayList<Entry>();

		for (int i = 0; i < valueJson.length(); i++) {

			// optDouble yields NaN for an element that is not a number. The value at position i
			// becomes the entry at x index i, so [1.5, 2] gives (1.5 at 0) and (2.0 at 1).
			values.add(new Entry((float)valueJson.optDouble(i), i));
		}
		
		LineDataSet set1;
		ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
		// create a dataset and give it a type
		set1 = new LineDataSet(values, name);
		set1.setDrawCubic(true);//设置曲线为圆滑的线
		set1.setLineWidth(1f);//设置线宽
		set1.setDrawCircles(true);//设置是否绘制点
		set1.setCircleColor(color);//设置点的颜色
		set1.setDrawCircleHole(false);//设置是否绘制点的内心
		set1.setCircleSize(2f);//设置点的大小
		set1.setDrawValues(true);//设置是否显示数值
		set1.setValueTextColor(color);//设置数值颜色
		set1.setValueTextSize(8f);
		
		// Unlike setLineChart, only the VORDIPLOM template is drawn from here.
		ArrayList<Integer>		colors				= new ArrayList<Integer>();
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		int randomColor 			= (int) (Math.random() * colors.size());
		
		set1.setColor(colors.get(randomColor));//设置曲线颜色
		// add the datasets
		dataSets.add(set1);
		// create a data object with the datasets
		return new LineData(xLables,dataSets);
	}
	
	/**
	 * Slice i takes yValues i and label i, and colors are applied to slices in order. The legend,
	 * not the slices, carries the labels.
	 */
	public void setPieChart(PieChart mPieChart,List<String> Labels,List<Entry> yValues,List<Integer> colors){
		mPieChart.setTouchEnabled(true);
		// Values are converted to percentages, though drawing of values is turned off further
		// down.
		mPieChart.setUsePercentValues(true);//设置显示比例
		mPieChart.setDescription("");
		mPieChart.setNoDataTextDescription("暂无数据");
		mPieChart.setDrawCenterText(false);//不显示中心文字

	    mPieChart.setHoleRadius(60);//设置中心空白区域的大小
	    mPieChart.setTransparentCircleRadius(20f);//设置透明圈的大小

	    mPieChart.setDrawHoleEnabled(true);//是否设置中心透明
	    mPieChart.setHoleColor(0xFF0F1A2D);//设置中心透明区域颜色

	    mPieChart.setRotationEnabled(true);//设置是否可以旋转

	    mPieChart.setRotationAngle(0f);//设置初始旋转角度
	    Legend l = mPieChart.getLegend();
	    l.setTextColor(Color.WHITE);
	    l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
	    l.setForm(Legend.LegendForm.CIRCLE);
		
	    // The empty label leaves the dataset without a legend title.
	    PieDataSet sDataSet = new PieDataSet(yValues,"");
	    sDataSet.setSelectionShift(5f);
	    sDataSet.setColors(colors);//设置颜色数组
        PieData pieData = new PieData(Labels, sDataSet);
        pieData.setDrawValues(false);
        pieData.setValueTextSize(11f);
	    pieData.setValueTextColor(Color.WHITE);
	    pieData.setValueTypeface(Typeface.DEFAULT);
	    mPieChart.setData(pieData);
	    // Slice text is hidden, so the legend on the right is the only place labels appear.
	    mPieChart.setDrawSliceText(false);
        for (IPieDataSet set : mPieChart.getData().getDataSets())
            set.setDrawValues(set.isDrawValuesEnabled());
        // undo all highlights
        mPieChart.highlightValues(null);
	}
	
	/**
	 * Single-series bar chart with values drawn in white above the bars. The bar colors come from
	 * a library template rather than from the color parameter, which only tints axis and legend
	 * text.
	 */
	public void setBarChart(BarChart mBarChart,ArrayList<String> xValues,ArrayList<BarEntry> yValues,String name,int color){
		
		mBarChart.setTouchEnabled(false);
        mBarChart.setGridBackgroundColor(0xfff);//表格背景颜色
        mBarChart.setDescription("");//设置图表说明
        mBarChart.setDescriptionTextSize(20f);
        
        YAxis yAxis0 = mBarChart.getAxisLeft();
        yAxis0.setTextColor(color);
  		yAxis0.setLabelCount(4, false);
        yAxis0.setStartAtZero(false);
        mBarChart.getAxisRight().setEnabled(false);		
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setLabelsToSkip(0);//设置跳过的Label数目
        xAxis.setTextColor(color);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴到底部
        xAxis.setDrawGridLines(false);//不绘制网格线
        xAxis.setLabelRotationAngle(30f);//设置Label旋转角度
		
		Legend legend = mBarChart.getLegend();
		legend.setTextColor(color);
		
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		legend.setForm(Legend.LegendForm.SQUARE);
		
		List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		BarDataSet barDataSet1 = new BarDataSet(yValues, name); //第一个参数yVals表示Y轴数据，第二个参数title就是图例的文字
		barDataSet1.setDrawValues(true);
		barDataSet1.setValueTextColor(Color.WHITE);
		barDataSet1.setValueTextSize(10f);

    	// Bars take the template colors in turn, starting over when there are more bars than
    	// colors.
    	barDataSet1.setColors(ColorTemplate.VORDIPLOM_COLORS);//设置柱子颜色

        // Half of each slot is left as space between bars.
        barDataSet1.setBarSpacePercent(50f);//柱间距占比
		dataSets.add(barDataSet1);
		BarData data = new BarData(xValues, dataSets);
		mBarChart.setData(data);
		
	}
	
	
	/**
	 * Two-series bar chart: both sets share xValues, so yValues1 and yValues2 should use the same
	 * x indices to line up in groups. Each set has one fixed color, and no values are drawn.
	 */
	public void setBarChart(BarChart mBarChart,ArrayList<String> xValues,ArrayList<BarEntry> yValues1,ArrayList<BarEntry> yValues2,
			String name,String name2,int color){
		
		mBarChart.setTouchEnabled(false);
        mBarChart.setGridBackgroundColor(0xfff);//表格背景颜色
        mBarChart.setDescription("");//设置图表说明
        mBarChart.setDescriptionTextSize(20f);
        
        YAxis yAxis0 = mBarChart.getAxisLeft();
        yAxis0.setTextColor(color);
  		yAxis0.setLabelCount(4, false);
        yAxis0.setStartAtZero(false);
        mBarChart.getAxisRight().setEnabled(false);		
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setLabelsToSkip(0);//设置跳过的Label数目
        xAxis.setTextColor(color);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴到底部
        xAxis.setDrawGridLines(false);//不绘制网格线
        xAxis.setLabelRotationAngle(30f);//设置Label旋转角度
		
		Legend legend = mBarChart.getLegend();
		legend.setTextColor(color);
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		legend.setForm(Legend.LegendForm.SQUARE);
		
		

		List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		BarDataSet barDataSet1 = new BarDataSet(yValues1, name); //第一个参数yVals表示Y轴数据，第二个参数title就是图例的文字
		barDataSet1.setDrawValues(false);
		barDataSet1.setValueTextColor(Color.WHITE);
		barDataSet1.setValueTextSize(10f);
		barDataSet1.setColor(0xFFC22554);//设置第一个数据集合的颜色
		
		BarDataSet barDataSet2 = new BarDataSet(yValues2, name2); //第一个参数yVals表示Y轴数据，第二个参数title就是图例的文字
		barDataSet2.setDrawValues(false);
		barDataSet2.setValueTextColor(Color.WHITE);
		barDataSet2.setValueTextSize(10f);
		barDataSet2.setColor(0xFFF7C600);//设置第二个数据集合的颜色
		
		// The order of adding decides legend order and which bar comes first in each group.
		dataSets.add(barDataSet1);
    
        dataSets.add(barDataSet2);

		
		BarData data = new BarData(xValues, dataSets);
		mBarChart.setData(data);
		
	}
	
	/**
	 * Second step after generateDataBar: styles the bar chart, attaches the data and animates it
	 * vertically for 1000 ms. The data must really be BarData, or the cast throws
	 * ClassCastException.
	 */
	public void setBarCharStyle(BarChart mBarChart,ChartData<?> data,int color){
		mBarChart.setTouchEnabled(false);
        mBarChart.setGridBackgroundColor(0xfff);//表格背景颜色
        mBarChart.setDescription("");//设置图表说明
        mBarChart.setDescriptionTextSize(20f);	
        mBarChart.getAxisRight().setEnabled(false);
        	
        YAxis yAxis0 = mBarChart.getAxisLeft();
        yAxis0.setTextColor(color);
        
		yAxis0.setLabelCount(4, false);
        yAxis0.setStartAtZero(false);   	
        
        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setLabelsToSkip(0);//设置跳过的Label数目
        xAxis.setTextColor(color);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴到底部
        xAxis.setDrawGridLines(false);//不绘制网格线
        xAxis.setLabelRotationAngle(30f);//设置Label旋转角度
		
		Legend legend = mBarChart.getLegend();
		legend.setTextColor(color);
		legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		legend.setForm(Legend.LegendForm.SQUARE);
		
		mBarChart.setData((BarData) data);
        mBarChart.animateY(1000);
	}
	
	/**
	 * Builds one bar set from "list" for datatype up to 5. Above 5 it builds two sets, the second
	 * from "list2", which then must exist as a JSONArray. Labels come from "columnKeys" as in
	 * generateDataLine.
	 */
	public BarData generateDataBar(int datatype,List<Map<String, Object>> list) {

		String name = (String) list.get(datatype).get("Name");
		List<String> xLables = new ArrayList<String>();

		JSONArray labelsJson = (JSONArray) list.get(datatype).get("columnKeys");

		for (int i = 0; i < labelsJson.length(); i++) {

			String str = labelsJson.optString(i);
			xLables.add(str);
		}

		JSONArray valueJson = (JSONArray) list.get(datatype).get("list");

		ArrayList<BarEntry> values = new ArrayList<BarEntry>();

		for (int i = 0; i < valueJson.length(); i++) {

			values.add(new BarEntry((float) valueJson.optDouble(i), i));
		}
		
		// 两组数据时的图例文字
		String name1 = "";
		String name2 = "";
		// Legend texts for the two-set case: Name "X" with datatype 6 gives "X-基本" and "X-稀释". Any
		// datatype above 7 leaves both empty.
		if (datatype==6){
			name1 = name+"-"+"基本";
			name2 = name+"-"+"稀释";
		}
		if (datatype==7){
			name1 = name+"-"+"摊薄";
			name2 = name+"-"+"加权";
		}
		List<IBarDataSet> dataSets1 = new ArrayList<IBarDataSet>();
		
		BarDataSet set1;
		// The single set shows values and cycles template colors per bar. The first of two sets
		// hides values and uses one fixed color.
		if (datatype>5){
			set1 = new BarDataSet(values, name1);
			set1.setDrawValues(false);//不显示值
			set1.setColor(0xFFC22554);//设置第一个数据集合的颜色
		}else{
			set1 = new BarDataSet(values, name);
			set1.setDrawValues(true);//显示值
			set1.setColors(ColorTemplate.COLORFUL_COLORS);
		}
		set1.setValueTextColor(Color.WHITE);
		set1.setValueTextSize(10f);

		dataSets1.add(set1);
		
		if (datatype>5){
			BarDataSet set2;
			JSONArray valueJson2 = (JSONArray) list.get(datatype).get("list2");
			ArrayList<BarEntry> values2 = new ArrayList<BarEntry>();
			
			for (int i = 0; i < valueJson2.length(); i++) {

				values2.add(new BarEntry((float) valueJson2.optDouble(i), i));
			}
			set2 = new BarDataSet(values2, name2);
			set2.setDrawValues(false);//不显示值
			set2.setValueTextColor(Color.WHITE);
			set2.setValueTextSize(10f);
			set2.setColor(0xFFF7C600);//设置第二个数据集合的颜色
			dataSets1.add(set2);
			
		}
		
		// create a data object with the datasets
		return new BarData(xLables, dataSets1);
	}
	
	/**
	 * Draws one line per inner list of yValuesChart, labelled with names at the same index, so
	 * names must be at least as long or get throws IndexOutOfBoundsException. Dragging, zooming,
	 * double-tap zoom and touch are all turned off.
	 */
	public static void setLineChartMany(Context context,LineChart lineChart,List<String> xValues,List<List<Entry>> yValuesChart,
			List<String> names,int color){
		System.gc();
		ArrayList<ILineDataSet> dataSets =new ArrayList<ILineDataSet>();
		LineDataSet dataSet;
		ArrayList<Integer>		colors				= new ArrayList<Integer>();
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add(c);

		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add(c);

		colors.add(ColorTemplate.getHoloBlue());
		
		lineChart.getAxisRight().setEnabled(false);//右侧轴线是否启用
		lineChart.setDrawGridBackground(false);//图表区域的背景
		lineChart.setDragEnabled(false);//是否能拖拽
		lineChart.setScaleEnabled(false);//是否可以放大
		lineChart.setTouchEnabled(false);//触摸
		lineChart.setDoubleTapToZoomEnabled(false);//是否可以通过双击放大
		lineChart.setDescription(null);//图表说明
		lineChart.setNoDataTextDescription("暂无数据");
		YAxis yAxis = lineChart.getAxisLeft();
		yAxis.setTextColor(color);
		
		yAxis.setLabelCount(4, false);
		yAxis.setDrawZeroLine(false);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setTextColor(color);
		xAxis.setDrawAxisLine(true);
		xAxis.setLabelsToSkip(0);//设置跳过的Label数目
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//X轴到底部
		xAxis.setDrawGridLines(false);//不绘制网格线
		xAxis.setAvoidFirstLastClipping(true);
		Legend legend = lineChart.getLegend();
		legend.setTextColor(color);
		
		for (int i = 0; i < yValuesChart.size(); i++) {
			
			dataSet = new LineDataSet(yValuesChart.get(i), names.get(i));
			int randomColor;
			// Every branch draws from the whole pool on its own, so two lines can end up with the
			// same color.
			if(i==1){
				randomColor 			= colors.get((int) (Math.random() * colors.size()));
			}else if(i==2){
				randomColor 			= colors.get((int) (Math.random() * colors.size()));
			}else{
				randomColor 			= colors.get((int) (Math.random() * colors.size()));
			}
			
			dataSet.setDrawCubic(true);//设置曲线为圆滑的线
			dataSet.setHighLightColor(Color.TRANSPARENT);//十字线不显示
			dataSet.setValueTextSize(8f);
			dataSet.setLineWidth(1f);//设置线宽
			dataSet.setDrawCircles(true);//设置是否绘制点
			// The chosen color tints the points, the value text and the line alike.
			dataSet.setCircleColor(randomColor);//设置点的颜色
			dataSet.setDrawCircleHole(false);//设置是否绘制点的内心
			dataSet.setCircleSize(2f);//设置点的大小
			dataSet.setDrawValues(true);//设置是否显示值
			dataSet.setValueTextColor(randomColor);//设置数值颜色
			dataSet.setColor(randomColor);//曲线颜色
			
			dataSets.add(dataSet);
		}
		
		LineData chartData = new LineData(xValues, dataSets);
		lineChart.setData(chartData);//传入数据
		lineChart.animateXY(1000, 1000);
	}
}
