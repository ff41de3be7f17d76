/*
 * Lists entries of type 2 by reusing ShowDataActivity, which sends this value to both the list and
 * the detail requests.
 */
package com.example.dell.zfjk.Actvitiy;

/**
 * 巡检记录列表
 */
public class ShowData1Activity extends ShowDataActivity {

    @Override
    protected String getType() {
        return "2";
    }
}
