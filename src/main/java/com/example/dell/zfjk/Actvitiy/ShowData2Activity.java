/*
 * Lists entries of type 3 by reusing ShowDataActivity, which sends this value to both the list and
 * the detail requests.
 */
package com.example.dell.zfjk.Actvitiy;

/**
 * 通知公告列表
 */
public class ShowData2Activity extends ShowDataActivity {

    @Override
    protected String getType() {
        return "3";
    }
}
