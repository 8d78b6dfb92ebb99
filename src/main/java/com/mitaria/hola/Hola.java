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
        // loadEntries unchanged.
        loadEntries(getIntent().getIntExtra("resId", -1));
                
        // entries is filled by loadEntries above.
        adapter = new ListEntryAdapter(this, android.R.id.text1, entries);
        setListAdapter(adapter);
        
    }
    

}
