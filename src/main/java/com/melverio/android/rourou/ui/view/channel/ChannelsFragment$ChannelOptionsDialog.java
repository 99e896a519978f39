package com.melverio.android.rourou.ui.view.channel;
