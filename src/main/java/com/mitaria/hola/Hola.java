package com.mitaria.hola;

import android.os.Bundle;

import com.mitaria.ui.ListEntryAdapter;

public class Hola extends AbstractTtsListActivity {
        
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        
        // The array id comes from the launching Intent. It is -1 when absent and is passed to
        // loadItems unchanged.
        loadItems(getIntent().getIntExtra("resId", -1));
                
        // items is filled by loadItems above.
        adapter = new ListEntryAdapter(this, android.R.id.text1, items);
        setListAdapter(adapter);
        
    }
    

}
