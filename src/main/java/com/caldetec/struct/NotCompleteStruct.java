/*
 * Stores the progress of one unfinished task: a state value, extra text, and hint flags and
 * indexes copied in by the two setters.
 */
package com.caldetec.struct;

//任务没完成结构体
public class NotCompleteStruct {
    //完成状态 0(未开始状态) 进行状态(进行时状态) 1(完成状态)

    public int wordState = 0;
    //进行的具体状态（次数和百分比或其它）
    public String extraState = "";
    //每一个提示是否出现
    public boolean[][] hintAppear;
    //每一个提示的索引
    public int[] hintIndex;

    public NotCompleteStruct(){

    }

    public void setHintAppear(boolean[][] array){
        // Sized only on the first call, with columns taken from array[0]; later calls copy into
        // those dimensions, so later arrays must be at least that large.
        if(hintAppear == null){
            hintAppear = new boolean[array.length][array[0].length];
        }

        for(int i = 0; i < hintAppear.length;i++){
            for(int j = 0; j < hintAppear[0].length;j++){
                hintAppear[i][j] = array[i][j];
            }
        }
    }

    public void setHintIndex(int[] indexArray){
        // Allocated from the first array's length; later arrays must not be longer, since the loop
        // runs over indexArray.
        if(hintIndex == null){
            hintIndex = new int[indexArray.length];
        }

        for(int i = 0; i < indexArray.length;i++){
            hintIndex[i] = indexArray[i];
        }
    }
}
